/*
 * A tap on the door lock driver screen's settings control opens its settings dialog, then vibrates
 * for DoorLockDriver_Act.vibrateMs.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

class DoorLockSettingsClick implements View.OnClickListener {
    final DoorLockDriver_Act activity;

    DoorLockSettingsClick(DoorLockDriver_Act driver_Act) {
        this.activity = driver_Act;
    }

    @Override
    public void onClick(View v) {
        this.activity.showSettingsDialog();
        this.activity.vibrator.vibrate(DoorLockDriver_Act.vibrateMs);
    }
}
