package ralvovo.gatikgreenergy.automation;

import android.view.View;

class GateStopClickListener implements View.OnClickListener {
	final Gate_Activity activity;

	GateStopClickListener(Gate_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// No text for the stop command is given in the code; like the hidden commands it goes out blank.
		CommandSender.sendUnicast(activity.activity, activity.gateId, "");
		activity.vibrator.vibrate(Gate_Activity.vibrateMs);
	}
}
