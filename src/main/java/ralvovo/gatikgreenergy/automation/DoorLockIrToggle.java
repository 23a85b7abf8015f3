/*
 * Sends the door lock an IR command chosen from bit 4 of settingsFlags, then vibrates briefly as
 * feedback.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

class DoorLockIrToggle implements View.OnClickListener {
    final DoorLockDriver_Act activity;

    DoorLockIrToggle(DoorLockDriver_Act driver_Act) {
        this.activity = driver_Act;
    }

    @Override
    public void onClick(View v) {
        // A clear bit sends CMD:IRON and a set bit sends CMD:IROF; the flag itself is updated only
        // by the lock's reply.
        if ((this.activity.settingsFlags & 4) == 0) {
            CommandSender.sendUnicast(this.activity.activity, this.activity.doorLockId, "CMD:IRON");
            this.activity.vibrator.vibrate(DoorLockDriver_Act.vibrateMs);
            return;
        }
        CommandSender.sendUnicast(this.activity.activity, this.activity.doorLockId, "CMD:IROF");
        this.activity.vibrator.vibrate(DoorLockDriver_Act.vibrateMs);
    }
}
