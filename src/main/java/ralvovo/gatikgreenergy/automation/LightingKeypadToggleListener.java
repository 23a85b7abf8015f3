/*
 * Toggles the keypad feature from its switch view. It behaves the same as
 * LightingKeypadLabelListener.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

class LightingKeypadToggleListener implements View.OnClickListener {

    LightingKeypadToggleListener(LightingPanel_Activity activity) {
        this.activity = activity;
    }

    final LightingPanel_Activity activity;

    @Override
    public void onClick(final View v) {
        // Bit 1 of flags clear sends CMD:KPON, set sends CMD:KPOF, and the phone vibrates either
        // way.
        if ((activity.flags & (1 << 1)) == 0) {
            CommandSender.sendUnicast(activity.activity, activity.deviceId, "CMD:KPON");
            activity.vibrator.vibrate(LightingPanel_Activity.vibrateMs);
        } else {
            CommandSender.sendUnicast(activity.activity, activity.deviceId, "CMD:KPOF");
            activity.vibrator.vibrate(LightingPanel_Activity.vibrateMs);
        }
    }
}
