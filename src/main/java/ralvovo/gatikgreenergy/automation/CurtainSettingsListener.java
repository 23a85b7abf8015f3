/*
 * A tap hands over to Curtain_Activity.showSettingsDialog and then vibrates for the shared
 * vibrateMs.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

class CurtainSettingsListener implements View.OnClickListener {
	final Curtain_Activity activity;

	CurtainSettingsListener(Curtain_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showSettingsDialog();
		activity.vibrator.vibrate(Curtain_Activity.vibrateMs);
	}
}
