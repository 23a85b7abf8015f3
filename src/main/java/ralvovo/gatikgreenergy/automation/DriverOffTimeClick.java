/*
 * Opens the timer dialog for an OFF-time command with the CMD:OFT prefix. The field is labelled as
 * OFF time and the cyclic OFF field is hidden.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

class DriverOffTimeClick implements View.OnClickListener {
    final Driver_Activity activity;

    DriverOffTimeClick(Driver_Activity driver_Act) {
        this.activity = driver_Act;
    }

    @Override
    public void onClick(View v) {
        this.activity.operateTimeLabel.setText(R.string.STR_Driver_OFF_Time);
        // A hidden cyclicOffInput makes DriverTimedCommandClick send a single value.
        this.activity.cyclicOffInput.setVisibility(View.GONE);
        this.activity.cyclicOffLabel.setVisibility(View.GONE);
        this.activity.showTimerDialog("CMD:OFT");
        this.activity.vibrator.vibrate(Driver_Activity.vibrateMs);
    }
}
