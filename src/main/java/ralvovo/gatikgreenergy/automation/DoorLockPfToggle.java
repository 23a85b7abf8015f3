/*
 * Sends the door lock a PF command chosen from bit 2 of settingsFlags, then vibrates briefly as
 * feedback.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

class DoorLockPfToggle implements View.OnClickListener {
    final DoorLockDriver_Act activity;

    DoorLockPfToggle(DoorLockDriver_Act driver_Act) {
        this.activity = driver_Act;
    }

    @Override
    public void onClick(View v) {
        // A clear bit sends CMD:PFON and a set bit sends CMD:PFOF; the flag itself is updated only
        // by the lock's reply.
        if ((this.activity.settingsFlags & 2) == 0) {
            CommandSender.sendUnicast(this.activity.activity, this.activity.doorLockId, "CMD:PFON");
            this.activity.vibrator.vibrate(DoorLockDriver_Act.vibrateMs);
            return;
        }
        CommandSender.sendUnicast(this.activity.activity, this.activity.doorLockId, "CMD:PFOF");
        this.activity.vibrator.vibrate(DoorLockDriver_Act.vibrateMs);
    }
}
