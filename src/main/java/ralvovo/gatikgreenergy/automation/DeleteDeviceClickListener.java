package ralvovo.gatikgreenergy.automation;

import android.app.Dialog;
import android.view.View;

/**
 * The confirmation's OK: the current remote and its stored keys are deleted and the remote list
 * reloaded.
 */
class DeleteDeviceClickListener implements View.OnClickListener {

	final IR_Blaster_Activity activity;
	final Dialog dialog;

	DeleteDeviceClickListener(IR_Blaster_Activity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (activity.currentDevice != null)
			activity.deviceStore.deleteRemote(activity.currentDevice.id, activity.currentDevice.mid);
		dialog.dismiss();
		activity.optionMenu.setVisibility(View.GONE);
		activity.refreshSpinners(false, true);
	}
}
