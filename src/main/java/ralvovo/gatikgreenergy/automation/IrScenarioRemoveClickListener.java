/*
 * Option-dialog button that opens the delete confirmation for its scenario, then closes the
 * options dialog.
 */
package ralvovo.gatikgreenergy.automation;

import android.app.Dialog;
import android.view.View;

class IrScenarioRemoveClickListener implements View.OnClickListener {

    private final String name;
    private final Dialog dialog;
    private final Config_IR_Scenario activity;

    IrScenarioRemoveClickListener(Config_IR_Scenario irscenario, String name, Dialog dialog) {
        this.activity = irscenario;
        this.name = name;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.showDeleteDialog(name);
        dialog.dismiss();
    }
}
