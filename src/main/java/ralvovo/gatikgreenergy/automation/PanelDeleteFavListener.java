/*
 * Dialog button handler that removes a favourite by sending a Scen:DelFav text command that names
 * panelId and the key. It then closes the dialog.
 */
package ralvovo.gatikgreenergy.automation;

import android.app.Dialog;
import android.view.View;

    class PanelDeleteFavListener implements View.OnClickListener {
        final Panel_Activity activity;
        private final int keyIndex;
        private final Dialog dialog;
        PanelDeleteFavListener(Panel_Activity activity, int keyIndex, Dialog dialog) {
            this.activity = activity;
            this.keyIndex = keyIndex;
            this.dialog = dialog;
        }

        public void onClick(View view) {
            // Unlike adding, this goes straight out through sendText and ends with a trailing
            // comma. For example, panelId P and keyIndex 3 give Scen:DelFav,P,KEY3,.
            CommandSender.sendText(activity.activity,"Scen:DelFav,"+ activity.panelId +",KEY" + keyIndex +",");
            dialog.dismiss();
        }
    }
