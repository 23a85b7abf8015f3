/*
 * Click handler that sends "Scan:" plus the deviceTypes entry at its index through sendStatus,
 * which shows a not-connected toast instead when offline. The device vibrates either way.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

class ScanButtonClickListener implements View.OnClickListener {
    final ConfigRoom_Activity owner;
    private final int index;

    ScanButtonClickListener(ConfigRoom_Activity owner, int index)
    {
        super();
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        CommandSender.sendStatus(owner.activity,"Scan:"+ConfigRoom_Activity.deviceTypes[index]);
        owner.vibrator.vibrate(ConfigRoom_Activity.vibrateMs);
    }
}
