/*
 * Saves or loads the "Web_" server entries in the device's server database file, passing 0, 0 as
 * the trailing arguments, as the add flag decides. It then dismisses the dialog it was given.
 */
package ralvovo.gatikgreenergy.automation;

import android.app.Dialog;
import android.view.View;

class WebServerListener implements android.view.View.OnClickListener {

    final MainActivity activity;
    private final boolean add;
    private final Dialog dialog;

    WebServerListener(MainActivity mainActivity, boolean add, Dialog dialog) {
        activity = mainActivity;
        this.add = add;
		this.dialog = dialog;
    }

    public void onClick(View view) {
        if (add) {
            activity.serverDbManager.save("Web_", Constants.deviceId + "_HA_Server1.db", 0, 0);
        } else {
            activity.serverDbManager.load("Web_", Constants.deviceId + "_HA_Server1.db", 0, 0);
        }
        // The dialog closes after either branch, whether the entries were saved or loaded.
        dialog.dismiss();
    }
}
