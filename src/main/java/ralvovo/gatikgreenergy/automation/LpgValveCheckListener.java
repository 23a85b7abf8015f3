/*
 * Handles clicks on a CheckBox in ConfigRoom_Activity. Only a click that leaves the box checked
 * opens the device-ID dialog and vibrates. A click that unchecks it does nothing here.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;
import android.widget.CheckBox;

// opens the LPG valve config dialog when the box gets checked
 class LpgValveCheckListener implements View.OnClickListener {
    final ConfigRoom_Activity activity;
        
    LpgValveCheckListener(ConfigRoom_Activity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // The cast throws ClassCastException if this listener is attached to a view that is not a
        // CheckBox.
        if (((CheckBox) view).isChecked()) {
            activity.showDeviceIdDialog(R.string.STR_Text_LPGValveConfig, (CheckBox) view, 8);
            activity.vibrator.vibrate(ConfigRoom_Activity.vibrateMs);
        }
    }
 }
