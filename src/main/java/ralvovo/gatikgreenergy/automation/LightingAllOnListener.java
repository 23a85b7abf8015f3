/*
 * Sends the all-on command to the panel's current device when clicked, then vibrates; the device
 * id, activity context and vibrator all come from the shared panel activity.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

class LightingAllOnListener implements View.OnClickListener {

    LightingAllOnListener(LightingPanel_Activity activity) {
        this.activity = activity;
    }

    final LightingPanel_Activity activity;

    @Override
    public void onClick(final View v) {
        CommandSender.sendUnicast(activity.activity, activity.deviceId, "CMD:ALON");
        activity.vibrator.vibrate(LightingPanel_Activity.vibrateMs);
    }
}
