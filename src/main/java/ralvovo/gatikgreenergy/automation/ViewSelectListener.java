/*
 * Spinner listener for the scheduler screen: each selection is written into the activity's
 * scenarioName field, where the activity reads the current choice.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;
import android.widget.AdapterView;

/**
 * The group scenario picked to schedule becomes scenarioName; "None" clears it.
 */
class ViewSelectListener implements AdapterView.OnItemSelectedListener {
	final Config_Scheduler_Activity activity;

	ViewSelectListener(Config_Scheduler_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		String name = (String) parent.getItemAtPosition(position);
		// A null scenarioName means no scenario, both for the "None" row and when nothing is
		// selected.
		activity.scenarioName = "None".equals(name) ? null : name;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		activity.scenarioName = null;
	}
}
