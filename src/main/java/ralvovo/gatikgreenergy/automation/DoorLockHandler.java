/*
 * Routes messages for the door lock screen by their what code. Code 1 carries a reply frame that
 * is parsed later on the UI thread; code 2 carries a short status word.
 */
package ralvovo.gatikgreenergy.automation;

import android.os.Handler;
import android.os.Message;

// DriverHandler's twin for the door lock screen
class DoorLockHandler extends Handler {
    final DoorLockDriver_Act activity;

    DoorLockHandler(DoorLockDriver_Act driver_Act) {
        this.activity = driver_Act;
    }

    @Override
    public void handleMessage(Message ms) {
        // Messages whose arg1 is zero or negative are dropped before what is examined.
        if (ms.arg1 <= 0) {
            return;
        }

        switch (ms.what) {
            case 1:
                // The payload is passed on undecoded, and DoorLockReplyTask decodes it on the UI
                // thread.
                char[] data = (char[]) ms.obj;
                this.activity.runOnUiThread(new DoorLockReplyTask(this, data));
                return;
            case 2:
                String s = new String((char[]) ms.obj);
                // PSTS triggers a CMD:PSTS request to the lock and NoZD a no-response toast; any
                // status word still refreshes the network icon.
                if (s.equals("PSTS")) {
                    CommandSender.sendUnicast(this.activity.activity, this.activity.doorLockId, "CMD:PSTS");
                } else if (s.equals("NoZD")) {
                    CommandSender.showToast(this.activity.activity, R.string.STR_Toast_No_Response);
                }
                this.activity.updateNetworkIcon();
                return;
        }
    }
}
