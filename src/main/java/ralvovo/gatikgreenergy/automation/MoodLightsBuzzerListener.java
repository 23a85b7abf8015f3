package ralvovo.gatikgreenergy.automation;

import android.view.View;

// toggles the mood light's buzzer setting (bit 1); the flag changes when the light answers
class MoodLightsBuzzerListener implements View.OnClickListener {
	final MoodLights_Activity activity;

	MoodLightsBuzzerListener(MoodLights_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if ((activity.settingsFlags & 1) == 0) {
			CommandSender.sendUnicast(activity.activity, activity.rgbId, "CMD:BZON");
			activity.vibrator.vibrate(MoodLights_Activity.vibrateMs);
		} else {
			CommandSender.sendUnicast(activity.activity, activity.rgbId, "CMD:BZOF");
			activity.vibrator.vibrate(MoodLights_Activity.vibrateMs);
		}
	}
}
