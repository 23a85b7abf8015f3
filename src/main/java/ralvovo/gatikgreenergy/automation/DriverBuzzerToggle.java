/*
 * Sends the driver a buzzer command chosen from bit 1 of settingsFlags, then vibrates briefly as
 * feedback.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

class DriverBuzzerToggle implements View.OnClickListener {
    final Driver_Activity activity;

    DriverBuzzerToggle(Driver_Activity driver_Act) {
        this.activity = driver_Act;
    }

    @Override
    public void onClick(View v) {
        // A clear bit sends CMD:BZON and a set bit sends CMD:BZOF; this listener does not change
        // settingsFlags.
        if ((this.activity.settingsFlags & 1) == 0) {
            CommandSender.sendUnicast(this.activity.activity, this.activity.driverZid, "CMD:BZON");
            this.activity.vibrator.vibrate(Driver_Activity.vibrateMs);
            return;
        }
        CommandSender.sendUnicast(this.activity.activity, this.activity.driverZid, "CMD:BZOF");
        this.activity.vibrator.vibrate(Driver_Activity.vibrateMs);
    }
}
