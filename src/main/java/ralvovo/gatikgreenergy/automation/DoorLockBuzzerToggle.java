/*
 * Sends the door lock a buzzer command chosen from bit 1 of the activity's settingsFlags, then
 * vibrates briefly as touch feedback.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

class DoorLockBuzzerToggle implements View.OnClickListener {
    final DoorLockDriver_Act activity;

    DoorLockBuzzerToggle(DoorLockDriver_Act driver_Act) {
        this.activity = driver_Act;
    }

    @Override
    public void onClick(View v) {
        // A clear bit sends CMD:BZON and a set bit sends CMD:BZOF; settingsFlags is not changed
        // here, and DoorLockReplyTask rewrites it when the lock replies.
        if ((this.activity.settingsFlags & 1) == 0) {
            CommandSender.sendUnicast(this.activity.activity, this.activity.doorLockId, "CMD:BZON");
            this.activity.vibrator.vibrate(DoorLockDriver_Act.vibrateMs);
            return;
        }
        CommandSender.sendUnicast(this.activity.activity, this.activity.doorLockId, "CMD:BZOF");
        this.activity.vibrator.vibrate(DoorLockDriver_Act.vibrateMs);
    }
}
