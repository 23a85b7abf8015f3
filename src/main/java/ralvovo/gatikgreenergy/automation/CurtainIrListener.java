/*
 * Toggles the curtain's IR remote setting by sending the opposite of bit 4 of settingsMask, then
 * vibrates.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

class CurtainIrListener implements View.OnClickListener {
	final Curtain_Activity activity;

	CurtainIrListener(Curtain_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// settingsMask stays as it is until the curtain's reply is parsed, so repeated taps resend
		// this command.
		if ((activity.settingsMask & 4) == 0) {
			CommandSender.sendUnicast(activity.activity, activity.curtainId, "CMD:IRON");
		} else {
			CommandSender.sendUnicast(activity.activity, activity.curtainId, "CMD:IROF");
		}
		activity.vibrator.vibrate(Curtain_Activity.vibrateMs);
	}
}
