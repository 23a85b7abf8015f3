/*
 * Each selection event on a spinner it is attached to calls populateValues on the scenario list
 * screen; when the selection is cleared, nothing is rebuilt.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;
import android.widget.AdapterView;

/**
 * A change of action or room refills the value spinner.
 */
class GroupScenarioValuesListener implements AdapterView.OnItemSelectedListener {

	private final Config_GroupScenario_List activity;

	GroupScenarioValuesListener(Config_GroupScenario_List activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.populateValues();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
