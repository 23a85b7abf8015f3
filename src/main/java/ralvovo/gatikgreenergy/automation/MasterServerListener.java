/*
 * Saves or loads the "Master_" server entries in the device's server database file, passing 1, 1
 * as the trailing arguments, as the add flag decides. It then dismisses the dialog it was given.
 */
package ralvovo.gatikgreenergy.automation;

import android.app.Dialog;
import android.view.View;

class MasterServerListener implements android.view.View.OnClickListener {

    final MainActivity activity;
    private final boolean add;
    private final Dialog dialog;

    MasterServerListener(MainActivity mainActivity, boolean add, Dialog dialog) {
        activity = mainActivity;
        this.add = add;
		this.dialog = dialog;
    }

    public void onClick(View view) {
        if (add) {
            activity.serverDbManager.save("Master_", Constants.deviceId + "_HA_Server1.db", 1, 1);
        } else {
            activity.serverDbManager.load("Master_", Constants.deviceId + "_HA_Server1.db", 1, 1);
        }
        // The dialog closes after either branch.
        dialog.dismiss();
    }
}
