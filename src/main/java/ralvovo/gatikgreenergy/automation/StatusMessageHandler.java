/*
 * Handles status messages whose obj is a char array. Messages with arg1 of zero or less, or with a
 * what other than 1 or 2, are dropped. Type 1 payloads update both the lighting and the camera
 * stores. After either type, each of three exact reply strings triggers its own toast.
 */
package ralvovo.gatikgreenergy.automation;

import android.os.Handler;
import android.os.Message;

class StatusMessageHandler extends Handler {

    final MainActivity activity;

    StatusMessageHandler(MainActivity mainActivity) {
        super();
        activity = mainActivity;
    }

    public void handleMessage(Message message) {
        if (message.arg1 <= 0) {
            return;
        }
        switch (message.what) {
            case 1:
                activity.lightingStore.update((char[]) message.obj);
                activity.cameraStore.update((char[]) message.obj);
                break;

            case 2:
                break;

            default:
                return;
        }
        // obj must be a char[] for both handled types, or this cast throws.
        String text = new String((char[]) message.obj);
        if (text.equals("RB_Done")) {
            CommandSender.showToast(activity.activity, R.string.STR_Toast_RebootExe);
        } else if (text.equals("NW_Done")) {
            CommandSender.showToast(activity.activity, R.string.STR_Toast_NtwReInit);
        } else if (text.equals("Node_Done")) {
            CommandSender.showToast(activity.activity, R.string.STR_Toast_AcceptNewNode);
        }
    }
}
