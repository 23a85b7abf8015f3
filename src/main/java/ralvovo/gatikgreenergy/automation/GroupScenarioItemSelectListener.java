/*
 * Selection listener for the group scenario screen; both callbacks are empty, so selecting or
 * clearing an item has no effect here.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;
import android.widget.AdapterView;

class GroupScenarioItemSelectListener implements AdapterView.OnItemSelectedListener {

    private final Config_GroupScenario_List activity;

    GroupScenarioItemSelectListener(Config_GroupScenario_List activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
            long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
