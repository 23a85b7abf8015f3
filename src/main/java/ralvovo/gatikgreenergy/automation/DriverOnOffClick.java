/*
 * Sends the same CMD:ONOF command on every click, whatever the driver's state, and vibrates once
 * as feedback.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

class DriverOnOffClick implements View.OnClickListener {
    final Driver_Activity activity;

    DriverOnOffClick(Driver_Activity driver_Act) {
        this.activity = driver_Act;
    }

    @Override
    public void onClick(View v) {
        CommandSender.sendUnicast(this.activity.activity, this.activity.driverZid, "CMD:ONOF");
        this.activity.vibrator.vibrate(Driver_Activity.vibrateMs);
    }
}
