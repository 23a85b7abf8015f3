package ralvovo.gatikgreenergy.automation;

import android.view.View;

// opens the mood light's settings dialog
class SettingsClickListener implements View.OnClickListener {
	final MoodLights_Activity activity;

	SettingsClickListener(MoodLights_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.showSettingsDialog();
		this.activity.vibrator.vibrate(MoodLights_Activity.vibrateMs);
	}
}
