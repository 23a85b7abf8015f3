/*
 * Cancel button of a dialog on the main screen: it only dismisses that dialog, with no vibration
 * and no other action.
 */
package ralvovo.gatikgreenergy.automation;

import android.app.Dialog;
import android.view.View;

class ServerDialogCancelListener implements android.view.View.OnClickListener {

    final MainActivity activity;
	private final Dialog dialog;

    ServerDialogCancelListener(MainActivity mainActivity, Dialog dialog) {
        activity = mainActivity;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        dialog.dismiss();
    }
}
