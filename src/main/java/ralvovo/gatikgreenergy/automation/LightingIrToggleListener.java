/*
 * Toggles the IR feature on the current device, choosing the command from the reported flags.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

class LightingIrToggleListener implements View.OnClickListener {

    LightingIrToggleListener(LightingPanel_Activity activity) {
        this.activity = activity;
    }

    final LightingPanel_Activity activity;

    @Override
    public void onClick(final View v) {
        // Bit 3 of flags clear sends CMD:IRON, set sends CMD:IROF. For example, flags 0x08 sends
        // CMD:IROF.
        if ((activity.flags & (1 << 3)) == 0) {
            CommandSender.sendUnicast(activity.activity, activity.deviceId, "CMD:IRON");
            activity.vibrator.vibrate(LightingPanel_Activity.vibrateMs);
        } else {
            CommandSender.sendUnicast(activity.activity, activity.deviceId, "CMD:IROF");
            activity.vibrator.vibrate(LightingPanel_Activity.vibrateMs);
        }
    }
}
