/*
 * Toggles infrared on the rgbId device by reading bit value 4 of settingsFlags and sending the
 * opposite command. It behaves the same as MoodLightsIrLabelListener.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

// toggles IR depending on its current state flag
class MoodLightsIrListener implements View.OnClickListener {
    final MoodLights_Activity activity;
    MoodLightsIrListener(MoodLights_Activity activity) {this.activity = activity;}

    public void onClick(View view) {
        // A clear bit sends CMD:IRON and a set bit sends CMD:IROF. The flag is not changed by this
        // click.
        if ((activity.settingsFlags & 4) == 0) {
            CommandSender.sendUnicast(activity.activity, activity.rgbId, "CMD:IRON");
            activity.vibrator.vibrate(MoodLights_Activity.vibrateMs);
        } else {
            CommandSender.sendUnicast(activity.activity, activity.rgbId, "CMD:IROF");
            activity.vibrator.vibrate(MoodLights_Activity.vibrateMs);
        }
    }
}
