/*
 * Toggles the curtain's buzzer by sending the opposite of bit 1 of settingsMask, then vibrates.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

class CurtainBuzzerListener implements View.OnClickListener {
	final Curtain_Activity activity;

	CurtainBuzzerListener(Curtain_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// settingsMask is not changed here, so a second tap before CurtainHandler applies the
		// curtain's reply sends the same command again.
		if ((activity.settingsMask & 1) == 0) {
			CommandSender.sendUnicast(activity.activity, activity.curtainId, "CMD:BZON");
		} else {
			CommandSender.sendUnicast(activity.activity, activity.curtainId, "CMD:BZOF");
		}
		activity.vibrator.vibrate(Curtain_Activity.vibrateMs);
	}
}
