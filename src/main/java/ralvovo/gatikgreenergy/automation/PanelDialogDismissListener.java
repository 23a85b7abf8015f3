/*
 * Button handler whose click does one thing: dismiss the Dialog given to its constructor.
 */
package ralvovo.gatikgreenergy.automation;

import android.app.Dialog;
import android.view.View;

    // closes the dialog
    class PanelDialogDismissListener implements View.OnClickListener {
        final Panel_Activity activity;
        private final Dialog dialog;
        PanelDialogDismissListener(Panel_Activity activity, Dialog dialog) {this.activity = activity; this.dialog = dialog;}

        public void onClick(View view) {
            dialog.dismiss();
        }
    }
