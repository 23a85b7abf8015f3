/*
 * Closes the dialog it was built with on click; nothing is saved and the stored activity is never
 * read.
 */
package ralvovo.gatikgreenergy.automation;

import android.app.Dialog;
import android.view.View;

class IrScenarioCloseClickListener implements View.OnClickListener {

    private final Dialog dialog;

    private final Config_IR_Scenario activity;
    IrScenarioCloseClickListener(Config_IR_Scenario irscenario,Dialog dialog) {
        this.activity = irscenario;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
