/*
 * Sends the open command to the curtain's own id and vibrates; curtainMask changes only when the
 * reply is parsed.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

class CurtainOpenListener implements View.OnClickListener {
	final Curtain_Activity activity;

	CurtainOpenListener(Curtain_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		CommandSender.sendUnicast(activity.activity, activity.curtainId, "CMD:OPEN");
		activity.vibrator.vibrate(Curtain_Activity.vibrateMs);
	}
}
