/*
 * Each instance is built for one step's _id and the dialog showing that step. A click removes the
 * row through activity.db, refreshes the list, and only then dismisses the dialog it was given.
 */
package ralvovo.gatikgreenergy.automation;

import android.app.Dialog;
import android.view.View;

/**
 * Deletes the step with the given _id and reloads the list.
 */
class GroupScenarioDeleteClickListener implements View.OnClickListener {

	private final String id;
	private final Dialog dialog;
	private final Config_GroupScenario_List activity;

	GroupScenarioDeleteClickListener(Config_GroupScenario_List activity, String id, Dialog dialog) {
		this.activity = activity;
		this.id = id;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		activity.db.delete(id);
		activity.refreshList();
		dialog.dismiss();
	}
}
