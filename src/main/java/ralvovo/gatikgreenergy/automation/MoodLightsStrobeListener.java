package ralvovo.gatikgreenergy.automation;

import android.view.View;

// sends the strobe mode command
class MoodLightsStrobeListener implements View.OnClickListener {
    final MoodLights_Activity activity;
    MoodLightsStrobeListener(MoodLights_Activity activity) {this.activity = activity;}

    /**
     * Sends to rgbId with no state check, then vibrates for vibrateMs milliseconds.
     */
    public void onClick(View view) {
        CommandSender.sendUnicast(activity.activity, activity.rgbId, "CMD:STRB");
        activity.vibrator.vibrate(MoodLights_Activity.vibrateMs);
    }
}
