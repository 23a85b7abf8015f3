/*
 * Opens the timer dialog for an ON-time command with the CMD:ONT prefix. The field is labelled as
 * ON time and the cyclic OFF field is hidden.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

class DriverOnTimeClick implements View.OnClickListener {
    final Driver_Activity activity;

    DriverOnTimeClick(Driver_Activity driver_Act) {
        this.activity = driver_Act;
    }

    @Override
    public void onClick(View v) {
        this.activity.operateTimeLabel.setText(R.string.STR_Driver_ON_Time);
        // A hidden cyclicOffInput makes DriverTimedCommandClick send a single value.
        this.activity.cyclicOffInput.setVisibility(View.GONE);
        this.activity.cyclicOffLabel.setVisibility(View.GONE);
        this.activity.showTimerDialog("CMD:ONT");
        this.activity.vibrator.vibrate(Driver_Activity.vibrateMs);
    }
}
