/*
 * Toggles the power-fail feature on the current device, choosing the command from the reported
 * flags.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

class LightingPowerFailToggleListener implements View.OnClickListener {

    LightingPowerFailToggleListener(LightingPanel_Activity activity) {
        this.activity = activity;
    }

    final LightingPanel_Activity activity;

    @Override
    public void onClick(final View v) {
        // Bit 2 of flags clear sends CMD:PFON, set sends CMD:PFOF. For example, flags 0x04 sends
        // CMD:PFOF.
        if ((activity.flags & (1 << 2)) == 0) {
            CommandSender.sendUnicast(activity.activity, activity.deviceId, "CMD:PFON");
            activity.vibrator.vibrate(LightingPanel_Activity.vibrateMs);
        } else {
            CommandSender.sendUnicast(activity.activity, activity.deviceId, "CMD:PFOF");
            activity.vibrator.vibrate(LightingPanel_Activity.vibrateMs);
        }
    }
}
