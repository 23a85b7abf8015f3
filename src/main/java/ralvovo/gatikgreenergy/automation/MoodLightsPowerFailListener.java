/*
 * Toggles the power-fail setting on the rgbId device. Bit value 2 of the activity's settingsFlags
 * gives the current state, and the opposite command is sent.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

// toggles the PF setting depending on its current state flag
class MoodLightsPowerFailListener implements View.OnClickListener {
    final MoodLights_Activity activity;
    MoodLightsPowerFailListener(MoodLights_Activity activity) {this.activity = activity;}

    public void onClick(View view) {
        // settingsFlags is only read here. Repeated clicks before it changes therefore resend the
        // same command.
        if ((activity.settingsFlags & 2) == 0) {
            CommandSender.sendUnicast(activity.activity, activity.rgbId, "CMD:PFON");
            activity.vibrator.vibrate(MoodLights_Activity.vibrateMs);
        } else {
            CommandSender.sendUnicast(activity.activity, activity.rgbId, "CMD:PFOF");
            activity.vibrator.vibrate(MoodLights_Activity.vibrateMs);
        }
    }
}
