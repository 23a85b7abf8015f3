/*
 * Saves or loads the "Child1_" server entries in the device's server database file, as the add
 * flag fixed at construction decides. It then dismisses the dialog it was given.
 */
package ralvovo.gatikgreenergy.automation;

import android.app.Dialog;
import android.view.View;

class Child1ServerListener implements android.view.View.OnClickListener {

    final MainActivity activity;
    private final boolean add;
    private final Dialog dialog;

    Child1ServerListener(MainActivity mainActivity, boolean add, Dialog dialog) {
        activity = mainActivity;
        this.add = add;
		this.dialog = dialog;
    }

    public void onClick(View view) {
        if (add) {
            // The file name is built from Constants.deviceId when the click happens, so it uses
            // whatever id is set at that moment.
            activity.serverDbManager.save("Child1_", Constants.deviceId + "_HA_Server1.db", 0, 1);
        } else {
            activity.serverDbManager.load("Child1_", Constants.deviceId + "_HA_Server1.db", 0, 1);
        }
        dialog.dismiss();
    }
}
