/*
 * Sends BZON when bit 1 of settingsFlags is clear and BZOF when it is set, vibrating in both
 * cases.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

// toggles the dimmer's buzzer setting (bit 1); the flag changes when the dimmer answers
class DimmerBuzzerIconListener implements View.OnClickListener {
	final DimmerActivity activity;

	DimmerBuzzerIconListener(DimmerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// settingsFlags is not touched here, so a second tap before DimmerHandler applies the
		// reply repeats the same command.
		if ((this.activity.settingsFlags & 1) == 0) {
			CommandSender.sendUnicast(this.activity.activity, this.activity.dimmerId, "CMD:BZON");
			this.activity.vibrator.vibrate(DimmerActivity.vibrateMs);
			return;
		}
		CommandSender.sendUnicast(this.activity.activity, this.activity.dimmerId, "CMD:BZOF");
		this.activity.vibrator.vibrate(DimmerActivity.vibrateMs);
	}
}
