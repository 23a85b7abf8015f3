/*
 * Closes the dialog it was built with on click; nothing changes in the key list, and the stored
 * activity is never read.
 */
package ralvovo.gatikgreenergy.automation;

import android.app.Dialog;
import android.view.View;

class IrScenarioKeysDismissClickListener implements View.OnClickListener {

    private final Dialog dialog;

    private final Config_IR_Scenario_Keys activity;
    IrScenarioKeysDismissClickListener(Config_IR_Scenario_Keys scenarioKeys,Dialog dialog) {
        this.activity = scenarioKeys;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
