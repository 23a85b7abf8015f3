package ralvovo.gatikgreenergy.automation;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

class IrScenarioKeysLongClickListener implements AdapterView.OnItemLongClickListener {

    private final Config_IR_Scenario_Keys activity;

    IrScenarioKeysLongClickListener(Config_IR_Scenario_Keys scenarioKeys) {
        this.activity = scenarioKeys;
    }

    /**
     * A long press opens the key dialog; the first one after a drop has changed the order only
     * refreshes the list. It is always consumed.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (!activity.orderChanged) {
            Cursor cursor  = (Cursor)activity.keyAdapter.getItem(position);
            activity.showKeyOptionsDialog(cursor);
        }
        else {
            activity.loadKeys();
        }
        return true;
    }

}
