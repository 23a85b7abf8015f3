/*
 * Stores one IR key step of the current scenario, taken from the room, remote and function
 * spinners. It updates the row named by editKey, or adds a new row when editKey is null, then
 * reloads the key list and closes the dialog.
 */
package ralvovo.gatikgreenergy.automation;

import android.app.Dialog;
import android.view.View;

class SaveScenarioListener implements View.OnClickListener {
	final Config_IR_Scenario_Keys scenarioKeys;
	private final String editKey;
	private final Dialog dialog;

	SaveScenarioListener(Config_IR_Scenario_Keys scenarioKeys, String editKey, Dialog dialog ) {
		this.scenarioKeys = scenarioKeys;
		this.editKey = editKey;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Slot 0 holds the row key and is filled only when editing; slots 1-5 are name, room, remote,
		// key and remote id.
		String[] scenarioEntry = new String[6];
		scenarioEntry[1] = scenarioKeys.scenarioName;
		scenarioEntry[2] = (String) scenarioKeys.roomSpinner.getSelectedItem();
		scenarioEntry[3] = (String) scenarioKeys.remoteSpinner.getSelectedItem();
		scenarioEntry[4] = (String) scenarioKeys.functionSpinner.getSelectedItem();
		// selectedRemote must already be set when saving, since its mid is read with no check.
		scenarioEntry[5] = scenarioKeys.selectedRemote.mid;
		if (editKey != null) {
			scenarioEntry[0] = editKey;
			scenarioKeys.scenarioStore.updateScenarioRow(scenarioEntry);
		} else {
			scenarioKeys.scenarioStore.saveScenarioRow(scenarioEntry);
		}
		// The key list is reloaded before the dialog closes, so the list shows the saved step.
		scenarioKeys.loadKeys();
		dialog.dismiss();
	}
}
