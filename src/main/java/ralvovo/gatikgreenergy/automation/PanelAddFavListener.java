/*
 * Dialog button handler that registers panelId and the key string KEY<keyIndex> with the
 * scheduler. It then saves the schedule under the scenario selected in scenarioSpinner, tagged
 * Scen:AddFav, and closes the dialog.
 */
package ralvovo.gatikgreenergy.automation;

import android.app.Dialog;
import android.view.View;

class PanelAddFavListener implements View.OnClickListener {
        final Panel_Activity activity;
        private final int keyIndex;
        private final Dialog dialog;
        PanelAddFavListener(Panel_Activity activity, int keyIndex, Dialog dialog) {
            this.activity = activity;
            this.keyIndex = keyIndex;
            this.dialog = dialog;
        }

        public void onClick(View view) {
            // keyIndex is used as is: keyIndex 2 gives KEY2, with no 1 added as in the CMD:SW_
            // commands.
            activity.scheduler.setPanelInfo(activity.panelId, "KEY" + keyIndex);
            // getSelectedItem is cast to String, and a spinner with no selection yields null here.
            activity.scheduler.saveSchedule((String) activity.scenarioSpinner.getSelectedItem(),"Scen:AddFav");
            dialog.dismiss();
        }
    }
