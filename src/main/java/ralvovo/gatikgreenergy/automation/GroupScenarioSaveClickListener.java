/*
 * Saves an action step for the current group scenario from the action, device and value spinners,
 * then refreshes the list and closes the dialog.
 */
package ralvovo.gatikgreenergy.automation;

import android.app.Dialog;
import android.view.View;

class GroupScenarioSaveClickListener implements View.OnClickListener {

	private final String name;
	private final Dialog dialog;
	private final Config_GroupScenario_List activity;

	GroupScenarioSaveClickListener(Config_GroupScenario_List activity,String name, Dialog dialog) {
        this.activity = activity;
		this.name = name;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		String row[] = new String[5];
		row[1] = activity.scenarioName;
		row[2] = (String)activity.actionSpinner.getSelectedItem();
		// Only the first entry of activity.actions carries a device from deviceSpinner; every
		// other action stores a single space in column 3.
		if (row[2].equals(activity.actions[0])) {
			row[3] = (String)activity.deviceSpinner.getSelectedItem();
		}
		else
			row[3] = " ";
		row[4] = (String)activity.valueSpinner.getSelectedItem();
		// A non-null name updates that row id; null inserts a new row.
		if (name != null) {
			row[0] = name;
			activity.db.update(row);
		}
		else {
			activity.db.insert(row);
		}
		activity.refreshList();
		dialog.dismiss();
	}
}
