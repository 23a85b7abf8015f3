/*
 * Closes the activity's timer dialog without sending anything to the device, with a short
 * vibration as feedback.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

class DriverDismissClick implements View.OnClickListener {
    final Driver_Activity activity;

    DriverDismissClick(Driver_Activity driver_Act) {
        this.activity = driver_Act;
    }

    @Override
    public void onClick(View v) {
        this.activity.timerDialog.dismiss();
        this.activity.vibrator.vibrate(Driver_Activity.vibrateMs);
    }
}
