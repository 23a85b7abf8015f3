/*
 * Dialog button handler that opens scenario options for the light at index, but only when
 * CommandSender reports the server ready. Otherwise it shows a not-connected toast.
 */
package ralvovo.gatikgreenergy.automation;

import android.app.Dialog;
import android.view.View;

class PanelScenChangeListener implements View.OnClickListener {
        final Panel_Activity activity;
        private final int index;
        private final Dialog dialog;
        PanelScenChangeListener(Panel_Activity activity, int index, Dialog dialog) {
            this.activity = activity;
            this.index = index;
            this.dialog = dialog;
        }

        public void onClick(View view) {
            if (CommandSender.isServerReady()) {
                activity.showScenarioOptions(index);
            } else {
                CommandSender.showToast(activity.activity, R.string.STR_Toast_Server_NC);
            }
            // The dialog is dismissed on both paths, so a failed check still closes it.
            dialog.dismiss();
        }
    }
