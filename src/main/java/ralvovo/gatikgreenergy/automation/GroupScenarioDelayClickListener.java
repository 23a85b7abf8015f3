/*
 * Saves a warm-up delay step for the current group scenario from the dialog's delay field, then
 * refreshes the list and closes the dialog.
 */
package ralvovo.gatikgreenergy.automation;

import android.app.Dialog;
import android.view.View;

class GroupScenarioDelayClickListener implements View.OnClickListener {

	private final String name;
	private final Dialog dialog;
	private final Config_GroupScenario_List activity;

	GroupScenarioDelayClickListener(Config_GroupScenario_List activity, String name, Dialog dialog) {
        this.activity = activity;
		this.name = name;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		String s = activity.delayInput.getText().toString().trim();
		// Delay must be given and below 120
		if (s == null || (s != null && s.length() <= 0) || Integer.parseInt(s) >= 120) {
			// Rejected input returns early and leaves the dialog open for correction.
			return;
		}
		// Row layout: 0 row id, 1 scenario name, 2 and 3 the fixed "Warm Up"/"Delay" pair that
		// marks a delay step, 4 the delay text, e.g. "45".
		String row[] = new String[5];
		row[1] = activity.scenarioName;
		row[2] = "Warm Up";
		row[3] = "Delay";
		row[4] = s;

		// A non-null name edits that existing row; null adds a new one.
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
