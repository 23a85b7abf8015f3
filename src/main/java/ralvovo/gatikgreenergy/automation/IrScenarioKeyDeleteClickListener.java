package ralvovo.gatikgreenergy.automation;

import android.app.Dialog;
import android.view.View;

class IrScenarioKeyDeleteClickListener implements View.OnClickListener {

    private final String rowId;
    private final Dialog dialog;
    private final Config_IR_Scenario_Keys activity;

    IrScenarioKeyDeleteClickListener(Config_IR_Scenario_Keys scenarioKeys,String rowId, Dialog dialog) {
        this.activity = scenarioKeys;
        this.rowId = rowId;
        this.dialog = dialog;
    }

    /**
     * Deletes the key row by its id and refreshes the list before the dialog closes.
     */
    @Override
    public void onClick(View v) {
        activity.scenarioStore.deleteScenarioRow(this.rowId);
        activity.loadKeys();
        this.dialog.dismiss();
    }

}
