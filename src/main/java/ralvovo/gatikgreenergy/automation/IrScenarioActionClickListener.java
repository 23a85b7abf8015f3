/*
 * Option-dialog button that hands its scenario name to the activity's rename dialog; the name is
 * fixed when the listener is built.
 */
package ralvovo.gatikgreenergy.automation;

import android.app.Dialog;
import android.view.View;

class IrScenarioActionClickListener implements View.OnClickListener {

    private final String name;
    private final Dialog dialog;
    private final Config_IR_Scenario activity;

    IrScenarioActionClickListener(Config_IR_Scenario irscenario, String name, Dialog dialog) {
        this.activity = irscenario;
        this.name = name;
        this.dialog = dialog;
    }

    /**
     * Opens the rename dialog of the named scenario, then closes this one.
     */
    @Override
    public void onClick(View v) {
        activity.showRenameDialog(name);
        dialog.dismiss();
    }

}
