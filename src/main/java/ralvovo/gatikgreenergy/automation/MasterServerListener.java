package ralvovo.gatikgreenergy.automation;

import android.app.Dialog;
import android.view.View;

class MasterServerListener implements android.view.View.OnClickListener {

    final MainActivity activity;
    private final boolean add;
    private final Dialog dialog;

    MasterServerListener(MainActivity mainActivity, boolean flag, Dialog dialog) {
        activity = mainActivity;
        add = flag;
		this.dialog = dialog;
    }

    public void onClick(View view) {
        if (add) {
            activity.serverDbManager.save("Master_", Constants.deviceId + "_HA_Server1.db", 1, 1);
        } else {
            activity.serverDbManager.load("Master_", Constants.deviceId + "_HA_Server1.db", 1, 1);
        }
        dialog.dismiss();
    }
}
