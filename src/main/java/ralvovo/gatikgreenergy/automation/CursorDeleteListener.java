package ralvovo.gatikgreenergy.automation;

import android.app.Dialog;
import android.database.Cursor;
import android.view.View;

class CursorDeleteListener implements View.OnClickListener {
	final Config_IR_Scenario_Keys scenarioKeys;
	private final Cursor row;
	private final Dialog dialog;

	CursorDeleteListener(Config_IR_Scenario_Keys scenarioKeys, Cursor row, Dialog dialog) {
		this.scenarioKeys = scenarioKeys;
		this.row = row;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Asks to confirm deleting the row whose id is in column 0, read from the cursor when
		// clicked, then closes this dialog.
		scenarioKeys.showDeleteKeyDialog(row.getString(0));
		dialog.dismiss();
	}
}
