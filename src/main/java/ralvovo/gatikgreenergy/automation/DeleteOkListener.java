package ralvovo.gatikgreenergy.automation;

import android.app.Dialog;
import android.view.View;

/**
 * Confirms the delete: the picked schedule is deleted on the hub, which answers FVDEL.
 */
class DeleteOkListener implements View.OnClickListener {
	final Config_Scheduler_Activity activity;
	private final Dialog dialog;

	DeleteOkListener(Config_Scheduler_Activity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		CommandSender.sendText(activity.activity, "Schd:DelFav," + activity.selectedScheduleName);
		dialog.dismiss();
	}
}
