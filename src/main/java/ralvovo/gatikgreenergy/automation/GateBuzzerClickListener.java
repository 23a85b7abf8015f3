/*
 * Flips the setting held in bit 0 (mask 1) of allSettings, as last reported by the gate: when the
 * bit is clear it sends CMD:BZON, otherwise CMD:BZOF. For example, allSettings 5 has the bit set
 * and sends BZOF.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

class GateBuzzerClickListener implements View.OnClickListener {
	final Gate_Activity activity;

	GateBuzzerClickListener(Gate_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if ((activity.allSettings & 1) == 0) {
			CommandSender.sendUnicast(activity.activity, activity.gateId, "CMD:BZON");
		} else {
			CommandSender.sendUnicast(activity.activity, activity.gateId, "CMD:BZOF");
		}
		activity.vibrator.vibrate(Gate_Activity.vibrateMs);
	}
}
