package ralvovo.gatikgreenergy.automation;

import android.view.View;
import android.widget.AdapterView;

import ralvovo.remote.RemoteRow;

/**
 * Passes the chosen remote entry and this spinner's scenarioTag to the scenario screen.
 */
class SpinnerItemListener implements AdapterView.OnItemSelectedListener {
	final Config_IR_Scenario_Keys scenarioKeys;
	private final String scenarioTag;
	
	SpinnerItemListener(Config_IR_Scenario_Keys scenarioKeys, String scenarioTag) {
		this.scenarioKeys = scenarioKeys;
		this.scenarioTag = scenarioTag;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes remoteEntries, so the spinner's adapter must list entries in the
		// same order.
		scenarioKeys.populateFunctions((RemoteRow) scenarioKeys.remoteItems.get(position), scenarioTag);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
