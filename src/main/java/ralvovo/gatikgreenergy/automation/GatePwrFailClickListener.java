/*
 * Flips the setting in bit 1 (mask 2) of allSettings: when the bit is clear it sends CMD:PFON,
 * when set CMD:PFOF. For example, allSettings 3 has the bit set and sends PFOF.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

class GatePwrFailClickListener implements View.OnClickListener {
	final Gate_Activity activity;

	GatePwrFailClickListener(Gate_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if ((activity.allSettings & 2) == 0) {
			CommandSender.sendUnicast(activity.activity, activity.gateId, "CMD:PFON");
		} else {
			CommandSender.sendUnicast(activity.activity, activity.gateId, "CMD:PFOF");
		}
		activity.vibrator.vibrate(Gate_Activity.vibrateMs);
	}
}
