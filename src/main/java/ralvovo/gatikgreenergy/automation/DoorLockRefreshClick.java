package ralvovo.gatikgreenergy.automation;

import android.view.View;

class DoorLockRefreshClick implements View.OnClickListener {
    final DoorLockDriver_Act activity;

    DoorLockRefreshClick(DoorLockDriver_Act driver_Act) {
        this.activity = driver_Act;
    }

    @Override
    public void onClick(View v) {
        this.activity.showSettingsDialog();
        this.activity.vibrator.vibrate(DoorLockDriver_Act.defaultValue);
    }
}
