package ralvovo.gatikgreenergy.automation;

import android.view.View;
import android.widget.AdapterView;

import ralvovo.remote.RemoteRow;

class IrScenarioKeysSpinnerListener implements AdapterView.OnItemSelectedListener {
    private final Config_IR_Scenario_Keys activity;
    private final String name;

    IrScenarioKeysSpinnerListener(Config_IR_Scenario_Keys scenarioKeys, String name) {
        this.activity = scenarioKeys;
        this.name = name;
    }

    /**
     * The position indexes remoteModels directly. Picking a model clears any selected key.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String remotemodel = (String) activity.roomNames.get(position);
        activity.populateRemotes(remotemodel, this.name);
        activity.populateFunctions((RemoteRow) null, (String) null);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
