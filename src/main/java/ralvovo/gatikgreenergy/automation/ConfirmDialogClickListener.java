/*
 * Click handler for a dialog button. It gives its check box and index to the owner's
 * resetCheckBox, dismisses the dialog it was built with, and then vibrates.
 */
package ralvovo.gatikgreenergy.automation;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

class ConfirmDialogClickListener implements View.OnClickListener {
    final ConfigRoom_Activity owner;
    private final CheckBox checkBox;
    private final int index;
    private final Dialog dialog;

    ConfirmDialogClickListener(ConfigRoom_Activity owner, CheckBox checkBox, int index, Dialog dialog)
    {
        super();
        this.owner = owner;
        this.checkBox = checkBox;
        this.index = index;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        owner.resetCheckBox(checkBox, index);
        // dismiss() does not fire the dialog's OnCancelListener, so a cancel-side reset does not
        // also run for this click.
        dialog.dismiss();
        owner.vibrator.vibrate(ConfigRoom_Activity.vibrateMs);
    }
}
