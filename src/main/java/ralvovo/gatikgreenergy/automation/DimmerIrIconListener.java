package ralvovo.gatikgreenergy.automation;

import android.view.View;

// toggles the dimmer's IR remote setting (bit 4); the flag changes when the dimmer answers
class DimmerIrIconListener implements View.OnClickListener {
	final DimmerActivity activity;

	DimmerIrIconListener(DimmerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if ((this.activity.settingsFlags & 4) == 0) {
			CommandSender.sendUnicast(this.activity.activity, this.activity.dimmerId, "CMD:IRON");
			this.activity.vibrator.vibrate(DimmerActivity.vibrateMs);
			return;
		}
		CommandSender.sendUnicast(this.activity.activity, this.activity.dimmerId, "CMD:IROF");
		this.activity.vibrator.vibrate(DimmerActivity.vibrateMs);
	}
}
