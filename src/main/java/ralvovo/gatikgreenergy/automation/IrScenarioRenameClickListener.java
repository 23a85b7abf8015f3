/*
 * Renames the scenario given at construction to the typed name, reloads the list and closes the
 * dialog.
 */
package ralvovo.gatikgreenergy.automation;

import android.app.Dialog;
import android.view.View;

class IrScenarioRenameClickListener implements View.OnClickListener {

    private final String oldName;
    private final Dialog dialog;
    private final Config_IR_Scenario activity;

    IrScenarioRenameClickListener(Config_IR_Scenario irscenario, String oldName, Dialog dialog) {
        this.activity = irscenario;
        this.oldName = oldName;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String newName = activity.nameInput.getText().toString().trim();
        // Name needs more than four characters
        if (newName == null || (newName != null && newName.length() <= 4)) {
            // A short name keeps the dialog open, e.g. "Home" (4) is refused and "Night" (5) is
            // accepted.
            return;
        }

        // Renaming before the reload makes the list show the new name.
        activity.scenarioStore.renameScenario(this.oldName, newName);
        activity.loadScenarios();
        dialog.dismiss();
    }

}
