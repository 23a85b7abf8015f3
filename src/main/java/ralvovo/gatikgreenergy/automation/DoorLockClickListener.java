/*
 * Check box click handler. Checking the box opens the owner's device ID dialog with the door lock
 * title, the box and index 12, then vibrates. Unchecking does nothing.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;
import android.widget.CheckBox;

class DoorLockClickListener implements View.OnClickListener {
    final ConfigRoom_Activity owner;

    DoorLockClickListener(ConfigRoom_Activity owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        CheckBox cb = (CheckBox) view;

        if (cb.isChecked())
        {
            owner.showDeviceIdDialog(R.string.STR_Text_DoorLockDriverConfig,cb,12);

            owner.vibrator.vibrate(ConfigRoom_Activity.vibrateMs);
        }
    }
}
