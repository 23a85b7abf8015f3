/*
 * Routes hub link messages for the driver screen. Status frames go to DriverMessageTask on the UI
 * thread, and status words either request fresh status or warn of no response.
 */
package ralvovo.gatikgreenergy.automation;

import android.os.Handler;
import android.os.Message;

class DriverHandler extends Handler {
    final Driver_Activity activity;

    DriverHandler(Driver_Activity driver_Act) {
        this.activity = driver_Act;
    }

    @Override
    public void handleMessage(Message ms) {
        // An arg1 of zero or less is dropped unread.
        if (ms.arg1 <= 0) {
            return;
        }

        switch (ms.what) {
            case 1:
                char[] data = (char[]) ms.obj;
                this.activity.runOnUiThread(new DriverMessageTask(this, data));
                return;
            case 2:
                String s = new String((char[]) ms.obj);
                if (s.equals("PSTS")) {
                    CommandSender.sendUnicast(this.activity.activity, this.activity.driverZid, "CMD:PSTS");
                } else if (!s.equals("NONE") && s.equals("NoZD")) {
                    this.activity.showCustomToast(R.string.STR_Toast_No_Response);
                }
                this.activity.updateNetworkIcon();
                return;
        }
    }
}
