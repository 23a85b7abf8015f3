/*
 * Toggles the segment-pattern feature on the current device, choosing the command from the
 * reported flags.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

class LightingSegPatternToggleListener implements View.OnClickListener {

    LightingSegPatternToggleListener(LightingPanel_Activity activity) {
        this.activity = activity;
    }

    final LightingPanel_Activity activity;

    @Override
    public void onClick(final View v) {
        // Bit 4 of flags clear sends CMD:SPON, set sends CMD:SPOF. For example, flags 0x10 sends
        // CMD:SPOF.
        if ((activity.flags & (1 << 4)) == 0) {
            CommandSender.sendUnicast(activity.activity, activity.deviceId, "CMD:SPON");
            activity.vibrator.vibrate(LightingPanel_Activity.vibrateMs);
        } else {
            CommandSender.sendUnicast(activity.activity, activity.deviceId, "CMD:SPOF");
            activity.vibrator.vibrate(LightingPanel_Activity.vibrateMs);
        }
    }
}
