/*
 * Saves a warm-up delay step for the current scenario from the number typed in nameInput, then
 * reloads the key list and closes the dialog. When editKey is set, that row is updated; when it is
 * null, a new row is added. Slot 5 holds "UserCmd", while SaveScenarioListener puts the remote id
 * in that slot.
 */
package ralvovo.gatikgreenergy.automation;

import android.app.Dialog;
import android.view.View;

class DelayInputListener implements View.OnClickListener {
	final Config_IR_Scenario_Keys scenarioKeys;
	private final String editKey;
	private final Dialog dialog;

	DelayInputListener(Config_IR_Scenario_Keys scenarioKeys, String editKey, Dialog dialog) {
		this.scenarioKeys = scenarioKeys;
		this.editKey = editKey;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		String delayStr = scenarioKeys.nameInput.getText().toString().trim();
		int delay = 0;
		// Empty input, or text that is not a whole number of int size, does nothing and keeps the
		// dialog open.
		if ((delayStr != null) && (delayStr.length() > 0)) {
			try {
				delay = Integer.parseInt(delayStr);
			} catch (NumberFormatException e) {
				return;
			}
			// Only values below 180 are saved, and negative values such as -5 also pass. A value
			// of 180 or more does nothing, shows no message and leaves the dialog open.
			if (delay < 180) {
				String[] scenarioEntry = new String[6];
				scenarioEntry[1] = scenarioKeys.scenarioName;
				scenarioEntry[2] = "Warm Up";
				scenarioEntry[3] = "Delay";
				// The trimmed text is stored, not the parsed int, so "007" stays "007".
				scenarioEntry[4] = delayStr;
				scenarioEntry[5] = "UserCmd";
				if (editKey != null) {
					scenarioEntry[0] = editKey;
					scenarioKeys.scenarioStore.updateScenarioRow(scenarioEntry);
				} else {
					scenarioKeys.scenarioStore.saveScenarioRow(scenarioEntry);
				}
				// The key list is reloaded before the dialog closes, so the list shows the change.
				scenarioKeys.loadKeys();
				dialog.dismiss();
			}
		}
	}
}
