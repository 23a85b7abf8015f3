/*
 * Click handler that closes the dialog passed to its constructor whenever the attached view is
 * tapped.
 */
package ralvovo.gatikgreenergy.automation;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {

    private final Dialog dialog;
    final ConfigCamera_Activity activity;

    /**
     * The dialog must not be null, because onClick dismisses it without a check.
     */
    DialogDismissListener(ConfigCamera_Activity activity, Dialog dlg) {
        this.activity = activity;
        dialog = dlg;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
