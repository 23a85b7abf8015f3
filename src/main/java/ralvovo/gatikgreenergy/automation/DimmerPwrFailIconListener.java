package ralvovo.gatikgreenergy.automation;

import android.view.View;

// toggles the dimmer's power-fail backup setting (bit 2); the flag changes when the dimmer answers
class DimmerPwrFailIconListener implements View.OnClickListener {
	final DimmerActivity activity;

	DimmerPwrFailIconListener(DimmerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if ((this.activity.settingsFlags & 2) == 0) {
			CommandSender.sendUnicast(this.activity.activity, this.activity.dimmerId, "CMD:PFON");
			this.activity.vibrator.vibrate(DimmerActivity.vibrateMs);
			return;
		}
		CommandSender.sendUnicast(this.activity.activity, this.activity.dimmerId, "CMD:PFOF");
		this.activity.vibrator.vibrate(DimmerActivity.vibrateMs);
	}
}
