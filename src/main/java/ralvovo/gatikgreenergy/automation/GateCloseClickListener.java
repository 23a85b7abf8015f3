/*
 * Sends CMD:CLOS by unicast to gateId when tapped and vibrates; gateState is left alone here,
 * because only GateHandler's status frames change it.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

class GateCloseClickListener implements View.OnClickListener {
	final Gate_Activity activity;

	GateCloseClickListener(Gate_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		CommandSender.sendUnicast(activity.activity, activity.gateId, "CMD:CLOS");
		activity.vibrator.vibrate(Gate_Activity.vibrateMs);
	}
}
