/*
 * Toggles the device buzzer from its switch view. It behaves the same as
 * LightingBuzzerLabelListener.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

class LightingBuzzerToggleListener implements View.OnClickListener {

    LightingBuzzerToggleListener(LightingPanel_Activity activity) {
        this.activity = activity;
    }

    final LightingPanel_Activity activity;

    @Override
    public void onClick(final View v) {
        // Bit 0 of flags clear sends CMD:BZON, set sends CMD:BZOF, and the phone vibrates either
        // way.
        if ((activity.flags & (1 << 0)) == 0) {
            CommandSender.sendUnicast(activity.activity, activity.deviceId, "CMD:BZON");
            activity.vibrator.vibrate(LightingPanel_Activity.vibrateMs);
        } else {
            CommandSender.sendUnicast(activity.activity, activity.deviceId, "CMD:BZOF");
            activity.vibrator.vibrate(LightingPanel_Activity.vibrateMs);
        }
    }
}
