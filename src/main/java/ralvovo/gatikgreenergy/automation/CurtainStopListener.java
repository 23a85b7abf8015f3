package ralvovo.gatikgreenergy.automation;

import android.view.View;

class CurtainStopListener implements View.OnClickListener {
	final Curtain_Activity activity;

	CurtainStopListener(Curtain_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// No text for the stop command is given in the code; like the hidden commands it goes out blank.
		CommandSender.sendUnicast(activity.activity, activity.curtainId, "");
		activity.vibrator.vibrate(Curtain_Activity.vibrateMs);
	}
}
