package ralvovo.gatikgreenergy.automation;

import android.view.View;

class DeleteRoomClickListener implements View.OnClickListener {
	final ConfigRoom_Activity activity;

	DeleteRoomClickListener(ConfigRoom_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// In view mode this deletes the picked room after confirmation; in edit mode it acts as
		// cancel through returnToMain.
		if (activity.mode == 0)
			activity.showDeleteConfirmation();
		else
			activity.returnToMain();
		activity.vibrator.vibrate(ConfigRoom_Activity.vibrateMs);
	}
}
