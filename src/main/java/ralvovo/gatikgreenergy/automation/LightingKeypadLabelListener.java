/*
 * Toggles the keypad feature from its label view, choosing the command from the reported flags.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

class LightingKeypadLabelListener implements View.OnClickListener {

    LightingKeypadLabelListener(LightingPanel_Activity activity) {
        this.activity = activity;
    }

    final LightingPanel_Activity activity;

    @Override
    public void onClick(final View v) {
        // Bit 1 of flags clear sends CMD:KPON, set sends CMD:KPOF. For example, flags 0x02 sends
        // CMD:KPOF.
        if ((activity.flags & (1 << 1)) == 0) {
            CommandSender.sendUnicast(activity.activity, activity.deviceId, "CMD:KPON");
            activity.vibrator.vibrate(LightingPanel_Activity.vibrateMs);
        } else {
            CommandSender.sendUnicast(activity.activity, activity.deviceId, "CMD:KPOF");
            activity.vibrator.vibrate(LightingPanel_Activity.vibrateMs);
        }
    }
}
