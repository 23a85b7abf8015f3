/*
 * Toggles the D-light feature on the current device, choosing the command from the reported flags.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

class LightingDLightToggleListener implements View.OnClickListener {

    LightingDLightToggleListener(LightingPanel_Activity activity) {
        this.activity = activity;
    }

    final LightingPanel_Activity activity;

    @Override
    public void onClick(final View v) {
        // Bit 5 of flags clear sends CMD:DLON, set sends CMD:DLOF. For example, flags 0x20 sends
        // CMD:DLOF.
        if ((activity.flags & (1 << 5)) == 0) {
            CommandSender.sendUnicast(activity.activity, activity.deviceId, "CMD:DLON");
            activity.vibrator.vibrate(LightingPanel_Activity.vibrateMs);
        } else {
            CommandSender.sendUnicast(activity.activity, activity.deviceId, "CMD:DLOF");
            activity.vibrator.vibrate(LightingPanel_Activity.vibrateMs);
        }
    }
}
