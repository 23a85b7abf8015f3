package ralvovo.gatikgreenergy.automation;

import android.app.Dialog;
import android.view.View;

class IrScenarioRenameClickListener implements View.OnClickListener {

    private final String name;
    private final Dialog dialog;
    private final Config_IR_Scenario activity;

    IrScenarioRenameClickListener(Config_IR_Scenario irscenario, String name, Dialog dialog) {
        this.activity = irscenario;
        this.name = name;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The same length rule applies as when adding. The old name picks the scenario to rename.
        String s = activity.nameInput.getText().toString().trim();
        // Name needs more than four characters
        if (s == null || (s != null && s.length() <= 4)) {
            return;
        }

        activity.scenarioStore.renameScenario(this.name, s);
        activity.loadScenarios();
        dialog.dismiss();
    }

}
