/*
 * Adds a new IR scenario under the typed name, reloads the scenario list and closes the dialog.
 */
package ralvovo.gatikgreenergy.automation;

import android.app.Dialog;
import android.view.View;

class IrScenarioAddClickListener implements View.OnClickListener {

    private final Dialog dialog;
    private final Config_IR_Scenario activity;

    IrScenarioAddClickListener(Config_IR_Scenario irscenario, Dialog dialog) {
        this.activity = irscenario;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String name  = activity.nameInput.getText().toString().trim();
        // Name needs more than four characters
        if (name == null || (name != null && name.length() <= 4)) {
            // A short name keeps the dialog open, e.g. "Home" (4) is refused and "Night" (5) is
            // saved.
            return;
        }

        // Inserting before reloading makes the new scenario appear in the refreshed list.
        activity.scenarioStore.insertScenario(name);
        activity.loadScenarios();
        dialog.dismiss();
    }
}
