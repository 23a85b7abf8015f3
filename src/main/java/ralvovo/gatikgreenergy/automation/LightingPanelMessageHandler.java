/*
 * Receives device replies for the lighting panel and routes them by message type. Type 1 carries a
 * status frame, which is handed to LightingStatusUpdater. Type 2 carries a short reply word that
 * may trigger a status request or a no-response toast. Both types arrive as char arrays in
 * message.obj.
 */
package ralvovo.gatikgreenergy.automation;

import android.os.Handler;
import android.os.Message;

class LightingPanelMessageHandler extends Handler {

    LightingPanelMessageHandler(LightingPanel_Activity activity) {
        super();
        this.activity = activity;
    }

    final LightingPanel_Activity activity;

    @Override
    public void handleMessage(Message message) {
        // Messages whose arg1 is zero or less are ignored, whatever their type.
        if (message.arg1 > 0) {
            switch (message.what) {
                // Type 1 is a raw status frame for this panel's device.
                case 1: {
                    final char[] fResponse = (char[]) message.obj;
                    // The status frame is parsed and applied on the UI thread by
                    // LightingStatusUpdater.
                    activity.runOnUiThread(new LightingStatusUpdater(this, fResponse));
                }
                break;
                // Type 2 is a four-character reply word.
                case 2: {
                    final char[] fResponse = (char[]) message.obj;
                    final String strResponse = new String(fResponse);
                    // PSTS asks for a fresh status via CMD:PSTS, and NoZD shows a no-response
                    // toast. Any other word is ignored.
                    if (strResponse.equals("PSTS"))
                        CommandSender.sendUnicast(activity.activity, activity.deviceId, "CMD:PSTS");
                    else if (strResponse.equals("NoZD"))
                        CommandSender.showToast(activity.activity, R.string.STR_Toast_No_Response);
                    // finishCommand runs for every type 2 reply, whatever the word.
                    activity.finishCommand();
                }
                break;
            }
        }
    }
}
