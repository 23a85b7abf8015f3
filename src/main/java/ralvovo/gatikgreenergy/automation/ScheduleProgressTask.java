package ralvovo.gatikgreenergy.automation;

import android.widget.Toast;

/**
 * On the UI thread, turns saveResult into a toast: 1 re-attempt, 2 success, 3 failure. Each code
 * resets to 0 so it shows once.
 */
class ScheduleProgressTask implements Runnable {
	final ScheduleSendTask task;
	private final String action;

	ScheduleProgressTask(ScheduleSendTask task, String action) {
		this.task = task;
		this.action = action;
	}

	@Override
	public void run() {
		task.activity.progressDialog.setProgress(task.activity.rowIndex);
		if (task.activity.saveResult == 1) {
			task.activity.saveResult = 0;
			Toast.makeText(task.activity.activity, R.string.STR_Text_Reattempt, Toast.LENGTH_SHORT).show();
		} else if (task.activity.saveResult == 2) {
			task.activity.saveResult = 0;
			Toast.makeText(task.activity.activity, R.string.STR_Text_SaveSuccess, Toast.LENGTH_SHORT).show();
			if(action.equals("Schd:AddFav")) {//execute only for favourite scheduler
				CommandSender.sendText(task.activity.activity, "Schd:GetList");
			}
		} else if (task.activity.saveResult == 3) {
			task.activity.saveResult = 0;
			Toast.makeText(task.activity.activity, R.string.STR_Text_OperationFail, Toast.LENGTH_SHORT).show();
		}
	}
}
