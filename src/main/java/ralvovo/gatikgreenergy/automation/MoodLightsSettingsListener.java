/*
 * Opens the mood light screen's settings dialog when its button is clicked, then vibrates for the
 * screen's vibrateMs.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

// opens the mood light's settings dialog
class MoodLightsSettingsListener implements View.OnClickListener {
	final MoodLights_Activity activity;

	MoodLightsSettingsListener(MoodLights_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.showSettingsDialog();
		this.activity.vibrator.vibrate(MoodLights_Activity.vibrateMs);
	}
}
