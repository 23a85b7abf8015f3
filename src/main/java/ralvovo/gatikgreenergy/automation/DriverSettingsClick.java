/*
 * Handles a tap on the driver screen's settings control by opening the activity's settings dialog
 * and then giving a short vibration of Driver_Activity.vibrateMs.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

class DriverSettingsClick implements View.OnClickListener {
    final Driver_Activity activity;

    DriverSettingsClick(Driver_Activity driver_Act) {
        this.activity = driver_Act;
    }

    @Override
    public void onClick(View v) {
        this.activity.showSettingsDialog();
        this.activity.vibrator.vibrate(Driver_Activity.vibrateMs);
    }
}
