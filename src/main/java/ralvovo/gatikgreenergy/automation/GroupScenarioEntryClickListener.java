/*
 * Opens the matching edit dialog for a tapped group scenario entry, chosen from the cursor's
 * current row, and closes the options dialog.
 */
package ralvovo.gatikgreenergy.automation;

import android.app.Dialog;
import android.database.Cursor;
import android.view.View;

class GroupScenarioEntryClickListener implements View.OnClickListener {

	private final Cursor cursor;
	private final Dialog dialog;
	private final Config_GroupScenario_List activity;

	GroupScenarioEntryClickListener(Config_GroupScenario_List activity, Cursor cursor, Dialog dialog) {
        this.activity = activity;
		// The cursor is read at click time, so it must still sit on the tapped row.
		this.cursor = cursor;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Columns 2 and 3 equal to "Warm Up"/"Delay" mark a delay step, which is edited with its
		// row id and stored delay from column 4; any other row opens the action editor by id.
		if (cursor.getString(2).equals("Warm Up") && cursor.getString(3).equals("Delay")) {
			activity.editDelay(cursor.getString(0), cursor.getString(4));
		}
        else {
            activity.editAction(cursor.getString(0));
        }

        dialog.dismiss();
	}
}
