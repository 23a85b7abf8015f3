/*
 * Toggles infrared on the rgbId device. The current IR state is read from bit value 4 of the
 * activity's settingsFlags, and the opposite command is sent. It behaves the same as
 * MoodLightsIrListener.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

// toggles IR depending on its current state flag
class MoodLightsIrLabelListener implements View.OnClickListener {
    final MoodLights_Activity activity;
    MoodLightsIrLabelListener(MoodLights_Activity activity) {this.activity = activity;}

    public void onClick(View view) {
        // settingsFlags is only read here. Two clicks before it changes therefore send the same
        // command twice.
        if ((activity.settingsFlags & 4) == 0) {
            CommandSender.sendUnicast(activity.activity, activity.rgbId, "CMD:IRON");
            activity.vibrator.vibrate(MoodLights_Activity.vibrateMs);
        } else {
            CommandSender.sendUnicast(activity.activity, activity.rgbId, "CMD:IROF");
            activity.vibrator.vibrate(MoodLights_Activity.vibrateMs);
        }
    }
}
