package ralvovo.gatikgreenergy.automation;

import android.view.View;

class CameraCancelListener implements View.OnClickListener {
	final ConfigCamera_Activity activity;

	CameraCancelListener(ConfigCamera_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// In view mode this deletes the selected camera after confirmation; in edit mode it acts
		// as cancel through returnToMain.
		if (activity.state == 0) {
			if (activity.spinnerPosition == 0)
				CommandSender.showToast(activity.activity, R.string.STR_Toast_SelectCamera);
			else
				activity.showDeleteConfirmation();
		} else {
			activity.returnToMain();
		}
	}
}
