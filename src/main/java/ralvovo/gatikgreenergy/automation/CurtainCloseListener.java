/*
 * Sends the close command to the curtain's own id and vibrates; curtainMask is left unchanged
 * here, so the shown position waits for the curtain's reply.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

class CurtainCloseListener implements View.OnClickListener {
	final Curtain_Activity activity;

	CurtainCloseListener(Curtain_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		CommandSender.sendUnicast(activity.activity, activity.curtainId, "CMD:CLOS");
		activity.vibrator.vibrate(Curtain_Activity.vibrateMs);
	}
}
