/*
 * Flips the setting in bit 2 (mask 4) of allSettings: when the bit is clear it sends CMD:IRON,
 * when set CMD:IROF. For example, allSettings 6 has the bit set and sends IROF.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

class GateIrClickListener implements View.OnClickListener {
	final Gate_Activity activity;

	GateIrClickListener(Gate_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if ((activity.allSettings & 4) == 0) {
			CommandSender.sendUnicast(activity.activity, activity.gateId, "CMD:IRON");
		} else {
			CommandSender.sendUnicast(activity.activity, activity.gateId, "CMD:IROF");
		}
		activity.vibrator.vibrate(Gate_Activity.vibrateMs);
	}
}
