/*
 * Toggles the device buzzer from its label view, choosing the command from the flags byte last
 * reported in a status frame.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

class LightingBuzzerLabelListener implements View.OnClickListener {

    LightingBuzzerLabelListener(LightingPanel_Activity activity) {
        this.activity = activity;
    }

    final LightingPanel_Activity activity;

    @Override
    public void onClick(final View v) {
        // Bit 0 of flags picks the command: clear sends CMD:BZON, set sends CMD:BZOF. For example,
        // flags 0x01 sends CMD:BZOF.
        if ((activity.flags & (1 << 0)) == 0) {
            CommandSender.sendUnicast(activity.activity, activity.deviceId, "CMD:BZON");
            activity.vibrator.vibrate(LightingPanel_Activity.vibrateMs);
        } else {
            CommandSender.sendUnicast(activity.activity, activity.deviceId, "CMD:BZOF");
            activity.vibrator.vibrate(LightingPanel_Activity.vibrateMs);
        }
    }
}
