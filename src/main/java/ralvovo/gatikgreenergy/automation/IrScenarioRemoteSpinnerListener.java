package ralvovo.gatikgreenergy.automation;

import android.view.View;
import android.widget.AdapterView;

import ralvovo.remote.RemoteRow;

/**
 * Lists the functions of the chosen remote, preselecting functionName.
 */
class IrScenarioRemoteSpinnerListener implements AdapterView.OnItemSelectedListener {
	final Config_IR_Scenario_Keys scenarioKeys;
	private final String functionName;
	
	IrScenarioRemoteSpinnerListener(Config_IR_Scenario_Keys scenarioKeys, String functionName) {
		this.scenarioKeys = scenarioKeys;
		this.functionName = functionName;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes remoteItems, so the spinner's adapter must list entries in the
		// same order.
		scenarioKeys.populateFunctions((RemoteRow) scenarioKeys.remoteItems.get(position), functionName);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
