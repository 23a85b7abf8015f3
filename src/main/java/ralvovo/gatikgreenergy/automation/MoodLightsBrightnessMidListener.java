/*
 * Sends a fixed one-byte brightness payload under CMD:BRT to the activity's rgbId device, then
 * vibrates.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

// sends a medium preset brightness value
class MoodLightsBrightnessMidListener implements View.OnClickListener {
    final MoodLights_Activity activity;
    MoodLightsBrightnessMidListener(MoodLights_Activity activity) {this.activity = activity;}

    public void onClick(View view) {
        // The value 50 sits between the low preset (5) and the max preset (255, written as -1)
        // sent by the sibling listeners.
        byte[] brightnessBytes = new byte[]{50};
        CommandSender.sendUnicastBytes(activity.activity, activity.rgbId, "CMD:BRT", brightnessBytes);
        activity.vibrator.vibrate(MoodLights_Activity.vibrateMs);
    }
}
