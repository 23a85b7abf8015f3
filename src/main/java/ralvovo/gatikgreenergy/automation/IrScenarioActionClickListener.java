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
     * Runs the named scenario, then closes the dialog.
     */
    @Override
    public void onClick(View v) {
        activity.activateScenario(name);
        dialog.dismiss();
    }

}
