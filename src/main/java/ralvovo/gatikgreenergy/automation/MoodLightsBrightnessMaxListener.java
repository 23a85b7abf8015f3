/*
 * Sends a fixed one-byte brightness payload under CMD:BRT to the activity's rgbId device, then
 * vibrates.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

// sends the maximum brightness value (0xFF)
class MoodLightsBrightnessMaxListener implements View.OnClickListener {
    final MoodLights_Activity activity;
    MoodLightsBrightnessMaxListener(MoodLights_Activity activity) {this.activity = activity;}

    public void onClick(View view) {
        // Java bytes are signed, so the literal -1 is how the unsigned value 255 is written here.
        byte[] brightnessBytes = new byte[]{-1};
        CommandSender.sendUnicastBytes(activity.activity, activity.rgbId, "CMD:BRT", brightnessBytes);
        activity.vibrator.vibrate(MoodLights_Activity.vibrateMs);
    }
}
