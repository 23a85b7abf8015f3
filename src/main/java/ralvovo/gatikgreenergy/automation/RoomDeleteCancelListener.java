/*
 * Cancel button of the room-delete dialog: it closes the dialog and vibrates, and leaves the room
 * database untouched.
 */
package ralvovo.gatikgreenergy.automation;

import android.app.Dialog;
import android.view.View;

class RoomDeleteCancelListener implements View.OnClickListener {
	final ConfigRoom_Activity activity;
	private final Dialog dialog;

	RoomDeleteCancelListener(ConfigRoom_Activity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.vibrator.vibrate(ConfigRoom_Activity.vibrateMs);
	}
}
