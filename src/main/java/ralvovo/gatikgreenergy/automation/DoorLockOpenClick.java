/*
 * Sends the fixed CMD:OPEN command to the lock addressed by doorLockId and vibrates once as
 * feedback, whatever the current lock state.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

class DoorLockOpenClick implements View.OnClickListener {
    final DoorLockDriver_Act activity;

    DoorLockOpenClick(DoorLockDriver_Act driver_Act) {
        this.activity = driver_Act;
    }

    @Override
    public void onClick(View v) {
        CommandSender.sendUnicast(this.activity.activity, this.activity.doorLockId, "CMD:OPEN");
        this.activity.vibrator.vibrate(DoorLockDriver_Act.vibrateMs);
    }
}
