/*
 * Sends the driver a keypad command chosen from bit 8 of settingsFlags, then vibrates briefly as
 * feedback.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

class DriverKeypadToggle implements View.OnClickListener {
    final Driver_Activity activity;

    DriverKeypadToggle(Driver_Activity driver_Act) {
        this.activity = driver_Act;
    }

    @Override
    public void onClick(View v) {
        // A clear bit sends CMD:KPON and a set bit sends CMD:KPOF; this listener does not change
        // settingsFlags.
        if ((this.activity.settingsFlags & 8) == 0) {
            CommandSender.sendUnicast(this.activity.activity, this.activity.driverZid, "CMD:KPON");
            this.activity.vibrator.vibrate(Driver_Activity.vibrateMs);
            return;
        }
        CommandSender.sendUnicast(this.activity.activity, this.activity.driverZid, "CMD:KPOF");
        this.activity.vibrator.vibrate(Driver_Activity.vibrateMs);
    }
}
