/*
 * Opens the editor that matches one stored scenario row and then closes the current dialog. A row
 * whose columns 2 and 3 are "Warm Up" and "Delay" opens the delay dialog with its id (column 0)
 * and value (column 4). Any other row opens the key-function dialog with columns 0, 2, 3 and 4.
 * The columns are read at click time, so the cursor must still sit on that row.
 */
package ralvovo.gatikgreenergy.automation;

import android.app.Dialog;
import android.database.Cursor;
import android.view.View;

class CursorEditListener implements View.OnClickListener {
	final Config_IR_Scenario_Keys scenarioKeys;
	private final Cursor row;
	private final Dialog dialog;

	CursorEditListener(Config_IR_Scenario_Keys scenarioKeys, Cursor row, Dialog dialog) {
		this.scenarioKeys = scenarioKeys;
		this.row = row;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (row.getString(2).equals("Warm Up") && row.getString(3).equals("Delay")) {
			scenarioKeys.showWarmDelayDialog(row.getString(0), row.getString(4));
		} else {
			scenarioKeys.showKeyFunctionDialog(row.getString(0), row.getString(2), row.getString(3), row.getString(4));
		}
		dialog.dismiss();
	}
}
