/*
 * Cancels the given dialog on click. Cancel, unlike dismiss, also runs any cancel listener set on
 * the dialog. The stored activity is not read here.
 */
package ralvovo.gatikgreenergy.automation;

import android.app.Dialog;
import android.view.View;

class CancelDialogListener implements View.OnClickListener {
    final Config_Scheduler_Activity activity;
    private final Dialog dialog;

    CancelDialogListener(Config_Scheduler_Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.cancel();
    }
}
