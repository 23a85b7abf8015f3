package ralvovo.gatikgreenergy.automation;

import android.app.Dialog;
import android.view.View;

class IrScenarioKeyDeleteClickListener implements View.OnClickListener {

    private final String name;
    private final Dialog dialog;
    private final Config_IR_Scenario_Keys activity;

    IrScenarioKeyDeleteClickListener(Config_IR_Scenario_Keys scenarioKeys,String name, Dialog dialog) {
        this.activity = scenarioKeys;
        this.name = name;
        this.dialog = dialog;
    }

    /**
     * Deletes the key by name and refreshes the list before the dialog closes.
     */
    @Override
    public void onClick(View v) {
        activity.scenarioStore.deleteScenarioRow(this.name);
        activity.loadKeys();
        this.dialog.dismiss();
    }

}
