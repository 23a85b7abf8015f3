/*
 * Sends a fixed one-byte brightness payload under CMD:BRT to the activity's rgbId device, then
 * gives the standard short vibration.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

// sends a low preset brightness value
class MoodLightsBrightnessLowListener implements View.OnClickListener {
    final MoodLights_Activity activity;
    MoodLightsBrightnessLowListener(MoodLights_Activity activity) {this.activity = activity;}

    public void onClick(View view) {
        // The value 5 equals the floor that MoodLightsHoldTimer enforces when the opacity bar is
        // sent.
        byte[] brightnessBytes = new byte[]{5};
        CommandSender.sendUnicastBytes(activity.activity, activity.rgbId, "CMD:BRT", brightnessBytes);
        activity.vibrator.vibrate(MoodLights_Activity.vibrateMs);
    }
}
