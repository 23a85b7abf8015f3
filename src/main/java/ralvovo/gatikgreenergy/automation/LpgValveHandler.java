/*
 * Routes the link's messages for the LPG valve screen. Messages of type 1 carry a status frame
 * that LpgValveMessageTask parses on the UI thread, and messages of type 2 carry a status word
 * from the link.
 */
package ralvovo.gatikgreenergy.automation;

import android.os.Handler;
import android.os.Message;

class LpgValveHandler extends Handler {
    final LPG_Valve_Activity activity;

    LpgValveHandler(LPG_Valve_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message ms) {
        // Messages with no length (arg1 zero or less) are dropped.
        if (ms.arg1 <= 0) {
            return;
        }

        switch (ms.what) {
            case 1:
                char[] data = (char[]) ms.obj;
                this.activity.runOnUiThread(new LpgValveMessageTask(this, data));
                return;
            case 2:
                String s = new String((char[]) ms.obj);
                // PSTS asks the valve for its status, and NoZD shows the no-response toast. Any
                // word refreshes the network icon.
                if (s.equals("PSTS")) {
                    CommandSender.sendUnicast(this.activity.activity, this.activity.lpgId, "CMD:PSTS");
                } else if (s.equals("NoZD")) {
                    CommandSender.showToast(this.activity.activity, R.string.STR_Toast_No_Response);
                }
                this.activity.updateNetworkIcon();
                return;
        }
    }
}
