/*
 * Deletes the scenario named at construction time, reloads the scenario list so it disappears, and
 * closes the confirmation dialog.
 */
package ralvovo.gatikgreenergy.automation;

import android.app.Dialog;
import android.view.View;

class IrScenarioDeleteClickListener implements View.OnClickListener {

    private final String name;
    private final Dialog dialog;
    private final Config_IR_Scenario activity;

    IrScenarioDeleteClickListener(Config_IR_Scenario irscenario, String name, Dialog dialog) {
        this.activity = irscenario;
        this.name = name;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.scenarioStore.deleteScenario(this.name);
        activity.loadScenarios();
        dialog.dismiss();
    }

}
