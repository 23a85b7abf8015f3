/*
 * Click handler holding one scenario index and the dialog it sits in, which hands that index to
 * Panel_Activity.showScenarioSelection.
 */
package ralvovo.gatikgreenergy.automation;

import android.app.Dialog;
import android.view.View;

    class PanelScenarioSelectionListener implements View.OnClickListener {
        final Panel_Activity activity;
        private final int index;
        private final Dialog dialog;
        /**
         * Index and dialog are both final, so each listener serves one index in one dialog.
         */
        PanelScenarioSelectionListener(Panel_Activity activity, int index, Dialog dialog) {
            this.activity = activity;
            this.index = index;
            this.dialog = dialog;
        }

        public void onClick(View view) {
            // Scenario selection needs the server; otherwise a toast is shown. The dialog closes
            // in both cases.
            if (CommandSender.isServerReady()) {
                // The stored index is passed through unchanged.
                activity.showScenarioSelection(index);
            } else {
                CommandSender.showToast(activity.activity, R.string.STR_Toast_Server_NC);
            }
            dialog.dismiss();
        }
    }
