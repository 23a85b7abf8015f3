package ralvovo.gatikgreenergy.automation;

import android.view.View;

// sends the fade mode command
class MoodLightsFadeListener implements View.OnClickListener {
    final MoodLights_Activity activity;
    MoodLightsFadeListener(MoodLights_Activity activity) {this.activity = activity;}

    /**
     * Sends to rgbId with no state check, then vibrates for vibrateMs milliseconds.
     */
    public void onClick(View view) {
        CommandSender.sendUnicast(activity.activity, activity.rgbId, "CMD:FADE");
        activity.vibrator.vibrate(MoodLights_Activity.vibrateMs);
    }
}
