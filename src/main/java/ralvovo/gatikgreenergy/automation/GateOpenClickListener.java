/*
 * Sends CMD:OPEN by unicast to gateId when tapped and vibrates; the buttons redraw only after
 * GateHandler receives the gate's next status frame.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

class GateOpenClickListener implements View.OnClickListener {
	final Gate_Activity activity;

	GateOpenClickListener(Gate_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		CommandSender.sendUnicast(activity.activity, activity.gateId, "CMD:OPEN");
		activity.vibrator.vibrate(Gate_Activity.vibrateMs);
	}
}
