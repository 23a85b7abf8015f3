/*
 * On a long press, opens the options dialog for the pressed scenario, identified by the name in
 * column 1 of its cursor row.
 */
package ralvovo.gatikgreenergy.automation;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

class IrScenarioLongClickListener implements AdapterView.OnItemLongClickListener {

    private final Config_IR_Scenario activity;

    IrScenarioLongClickListener(Config_IR_Scenario irscenario) {
        this.activity = irscenario;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Cursor cursor = (Cursor)activity.listAdapter.getItem(position);
        activity.showOptionsDialog(cursor.getString(1));
        // Returning true consumes the long press, so it is not handled further.
        return true;
    }

}
