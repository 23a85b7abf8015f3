/*
 * Toggles the curtain's power-fail setting by sending the opposite of bit 2 of settingsMask, then
 * vibrates.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

class CurtainPowerFailListener implements View.OnClickListener {
	final Curtain_Activity activity;

	CurtainPowerFailListener(Curtain_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The flag is not flipped here; a second tap before the curtain answers repeats the
		// command.
		if ((activity.settingsMask & 2) == 0) {
			CommandSender.sendUnicast(activity.activity, activity.curtainId, "CMD:PFON");
		} else {
			CommandSender.sendUnicast(activity.activity, activity.curtainId, "CMD:PFOF");
		}
		activity.vibrator.vibrate(Curtain_Activity.vibrateMs);
	}
}
