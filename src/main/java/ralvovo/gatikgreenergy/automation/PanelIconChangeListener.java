/*
 * Dialog button handler that moves from the current dialog to the icon picker for the light at
 * index.
 */
package ralvovo.gatikgreenergy.automation;

import android.app.Dialog;
import android.view.View;

    class PanelIconChangeListener implements View.OnClickListener {
        private final int index;
        final Panel_Activity activity;
        private final Dialog dialog;
        PanelIconChangeListener(Panel_Activity activity, int index, Dialog dialog) {
            this.activity = activity;
            this.index = index;
            this.dialog = dialog;
        }

        public void onClick(View view) {
            // The picker opens before this dialog is dismissed, and index is passed through
            // unchanged.
            activity.showIconPicker(index);
            dialog.dismiss();
        }
    }
