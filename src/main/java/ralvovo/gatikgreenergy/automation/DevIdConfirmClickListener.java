/*
 * Checks the owner's selectedDeviceId when a dialog is confirmed. The ID must be at least 16
 * characters long and start with 16 upper case hex digits. A valid ID goes into column 3 of the
 * deviceConfigs row at index, column 4 is cleared, and the dialog closes. Otherwise a toast names
 * the fault and the dialog stays open.
 */
package ralvovo.gatikgreenergy.automation;

import android.app.Dialog;
import android.view.View;

class DevIdConfirmClickListener implements View.OnClickListener {
    final ConfigRoom_Activity owner;
    final int index;
    final Dialog dialog;

    DevIdConfirmClickListener(ConfigRoom_Activity owner, int index, Dialog dialog)
    {
        super();
        this.owner = owner;
        this.index = index;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        int i = 0;
        int validLen = 0;
        String selectedID = owner.selectedDeviceId;

        // Count the leading upper case hex characters
        if (selectedID != null) {
            while (i < selectedID.length()) {
                if (((selectedID.charAt(i) >= '0') && (selectedID.charAt(i) <= '9')) ||
                        ((selectedID.charAt(i) >= 'A') && (selectedID.charAt(i) <= 'F'))) {
                    validLen++;
                } else
                    break;

                i++;
            }
        }

        // A null ID skips this length test, and because validLen is still 0 it gets the
        // invalid-character toast.
        if ((selectedID != null) && (selectedID.length() < 16)) {
            CommandSender.showToast(owner.activity, R.string.STR_Toast_DevIDInvalidLen);
        }
        else if (validLen <= 15) {
            CommandSender.showToast( owner.activity, R.string.STR_Toast_DevIDInvalidChar);
        }
        else {
            owner.deviceConfigs[index][3] = selectedID;
            owner.deviceConfigs[index][4] = null;
            dialog.dismiss();
        }
    }
}
