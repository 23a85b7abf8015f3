/*
 * Opens the LPG valve screen's settings dialog on a click, then vibrates for the screen's
 * vibrateMs.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

class LpgValveSettingsListener implements View.OnClickListener {
    final LPG_Valve_Activity activity;

    LpgValveSettingsListener(LPG_Valve_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showSettingsDialog();
        activity.vibrator.vibrate(LPG_Valve_Activity.vibrateMs);
    }
}
