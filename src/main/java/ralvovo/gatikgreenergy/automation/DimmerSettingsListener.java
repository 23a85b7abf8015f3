/*
 * Hands the tap to DimmerActivity.showSettingsDialog, then vibrates for the shared vibrateMs.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

// opens the dimmer's settings dialog
class DimmerSettingsListener implements View.OnClickListener {
	final DimmerActivity activity;

	DimmerSettingsListener(DimmerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The dialog is asked for before the vibration starts.
		this.activity.showSettingsDialog();
		this.activity.vibrator.vibrate(DimmerActivity.vibrateMs);
	}
}
