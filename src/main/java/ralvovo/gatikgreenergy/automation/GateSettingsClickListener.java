/*
 * Opens the gate screen's settings dialog on a click and then vibrates for
 * Gate_Activity.vibrateMs; no command goes to the gate.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

class GateSettingsClickListener implements View.OnClickListener {
	final Gate_Activity activity;

	GateSettingsClickListener(Gate_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showSettingsDialog();
		activity.vibrator.vibrate(Gate_Activity.vibrateMs);
	}
}
