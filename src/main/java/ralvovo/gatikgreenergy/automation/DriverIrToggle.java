/*
 * Sends the driver an IR command chosen from bit 4 of settingsFlags, then vibrates briefly as
 * feedback.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

class DriverIrToggle implements View.OnClickListener {
    final Driver_Activity activity;

    DriverIrToggle(Driver_Activity driver_Act) {
        this.activity = driver_Act;
    }

    @Override
    public void onClick(View v) {
        // A clear bit sends CMD:IRON and a set bit sends CMD:IROF; this listener does not change
        // settingsFlags.
        if ((this.activity.settingsFlags & 4) == 0) {
            CommandSender.sendUnicast(this.activity.activity, this.activity.driverZid, "CMD:IRON");
            this.activity.vibrator.vibrate(Driver_Activity.vibrateMs);
            return;
        }
        CommandSender.sendUnicast(this.activity.activity, this.activity.driverZid, "CMD:IROF");
        this.activity.vibrator.vibrate(Driver_Activity.vibrateMs);
    }
}
