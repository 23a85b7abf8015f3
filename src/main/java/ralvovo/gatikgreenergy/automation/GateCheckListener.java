/*
 * Listens for taps on the gate checkbox of the room configuration screen. When the tap checks the
 * box, it hands the box and the number 6 to showDeviceIdDialog, using the gate config title.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;
import android.widget.CheckBox;

class GateCheckListener implements View.OnClickListener {

    GateCheckListener(ConfigRoom_Activity activity) {
        this.activity = activity;
    }

    final ConfigRoom_Activity activity;

    @Override
    public void onClick(final View v) {
        // Only checking opens the device-id dialog and vibrates; unchecking does neither.
        if (((CheckBox) v).isChecked()) {
            activity.showDeviceIdDialog(R.string.STR_Text_GateConfig,
                    (CheckBox) v, 6);
            activity.vibrator.vibrate(ConfigRoom_Activity.vibrateMs);
        }
    }
}
