/*
 * Handles the confirm button of a camera-delete dialog. It removes the activity's current camera
 * record, reloads the camera list, rebuilds the spinner and shows a success toast.
 */
package ralvovo.gatikgreenergy.automation;

import android.app.Dialog;
import android.view.View;

class ConfigCameraDeleteClick implements View.OnClickListener {
    final ConfigCamera_Activity activity;
    private final Dialog dialog;

    ConfigCameraDeleteClick(ConfigCamera_Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.activity.database.deleteCamera(this.activity.cameraFields);
        this.activity.loadCameraList();
        this.activity.initSpinner();
        CommandSender.showToast(this.activity.activity, R.string.STR_Toast_DelSuccess);
        // The dialog is dismissed only after the database, list and spinner updates have run.
        this.dialog.dismiss();
    }
}
