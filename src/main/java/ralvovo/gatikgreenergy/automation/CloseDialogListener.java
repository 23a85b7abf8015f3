package ralvovo.gatikgreenergy.automation;

import android.app.Dialog;
import android.view.View;

/**
 * Dismisses the given dialog on click and does nothing else. The scenario-keys reference is kept
 * but never read here.
 */
class CloseDialogListener implements View.OnClickListener {
	final Config_IR_Scenario_Keys scenarioKeys;
	private final Dialog dialog;

	CloseDialogListener(Config_IR_Scenario_Keys scenarioKeys, Dialog dialog) {
		this.scenarioKeys = scenarioKeys;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
