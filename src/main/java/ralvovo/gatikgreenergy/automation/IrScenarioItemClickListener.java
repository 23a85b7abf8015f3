/*
 * Opens the key list screen of a tapped IR scenario.
 */
package ralvovo.gatikgreenergy.automation;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

class IrScenarioItemClickListener implements AdapterView.OnItemClickListener {

    private final Config_IR_Scenario activity;

    IrScenarioItemClickListener(Config_IR_Scenario irscenario) {
        this.activity = irscenario;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Column 1 of the adapter's cursor row is the scenario name; it goes to
        // Config_IR_Scenario_Keys as the "ScenName" extra.
        String name = ((Cursor)activity.listAdapter.getItem(position)).getString(1);
        Intent intent = new Intent(activity.getApplicationContext(), Config_IR_Scenario_Keys.class);
        intent.putExtra("ScenName", name);
        activity.startActivity(intent);
    }
}
