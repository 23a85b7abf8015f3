/*
 * Sends the driver a PF command chosen from bit 2 of settingsFlags, then vibrates briefly as
 * feedback.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

class DriverPfToggle implements View.OnClickListener {
    final Driver_Activity activity;

    DriverPfToggle(Driver_Activity driver_Act) {
        this.activity = driver_Act;
    }

    @Override
    public void onClick(View v) {
        // A clear bit sends CMD:PFON and a set bit sends CMD:PFOF; this listener does not change
        // settingsFlags.
        if ((this.activity.settingsFlags & 2) == 0) {
            CommandSender.sendUnicast(this.activity.activity, this.activity.driverZid, "CMD:PFON");
            this.activity.vibrator.vibrate(Driver_Activity.vibrateMs);
            return;
        }
        CommandSender.sendUnicast(this.activity.activity, this.activity.driverZid, "CMD:PFOF");
        this.activity.vibrator.vibrate(Driver_Activity.vibrateMs);
    }
}
