/*
 * Prepares and opens the timer dialog for a cyclic schedule with the CMD:CY prefix. Its first
 * field is labelled as ON time and the cyclic OFF field is shown.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

class DriverCycleClick implements View.OnClickListener {
    final Driver_Activity activity;

    DriverCycleClick(Driver_Activity driver_Act) {
        this.activity = driver_Act;
    }

    @Override
    public void onClick(View v) {
        this.activity.operateTimeLabel.setText(R.string.STR_Driver_ON_Time);
        // A visible cyclicOffInput makes DriverTimedCommandClick validate and send two values
        // instead of one.
        this.activity.cyclicOffInput.setVisibility(View.VISIBLE);
        this.activity.cyclicOffLabel.setVisibility(View.VISIBLE);
        this.activity.showTimerDialog("CMD:CY");
        this.activity.vibrator.vibrate(Driver_Activity.vibrateMs);
    }
}
