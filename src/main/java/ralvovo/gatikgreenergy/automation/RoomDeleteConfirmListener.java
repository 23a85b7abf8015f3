/*
 * Confirm button of the room-delete dialog: it deletes the spinner's room through roomDatabase,
 * reports the result by toast, closes the dialog and sets up the room spinner again.
 */
package ralvovo.gatikgreenergy.automation;

import android.app.Dialog;
import android.view.View;

class RoomDeleteConfirmListener implements View.OnClickListener {
	final ConfigRoom_Activity activity;
	private final Dialog dialog;

	RoomDeleteConfirmListener(ConfigRoom_Activity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Deletes every row of the room picked in the spinner, then lists the rooms again.
		if (activity.roomDatabase.deleteRoom(activity.roomSpinner.getSelectedItem().toString()) > 0)
			CommandSender.showToast(activity.activity, R.string.STR_Toast_DeleteOK);
		else
			CommandSender.showToast(activity.activity, R.string.STR_Toast_DeleteFail);
		dialog.dismiss();
		// Both spinner calls come after the delete, so they read the database once the room's rows
		// are gone.
		activity.loadRoomSpinner();
		activity.initRoomSpinner();
		activity.vibrator.vibrate(ConfigRoom_Activity.vibrateMs);
	}
}
