/*
 * Receives messages for Panel_Activity. what 2 carries a status word as a char array. what 1
 * carries a raw response buffer whose length is in arg1, and that buffer is parsed by
 * PanelResponseParser on the UI thread.
 */
package ralvovo.gatikgreenergy.automation;

import android.os.Handler;
import android.os.Message;

    class PanelMessageHandler extends Handler {
        final Panel_Activity activity;
        PanelMessageHandler(Panel_Activity activity) {this.activity = activity;}

        @Override
        public void handleMessage(Message message) {
            // Messages with arg1 of zero or less are dropped, whatever their what. For what 1,
            // arg1 is also the response length.
            if(message.arg1>0) {
                switch (message.what) {
                    case 2:
                        final char[] wordChars = (char[]) message.obj;
                        String word=new String(wordChars);
                        // PSTS triggers a CMD:PSTS status request to the panel, NONE does nothing,
                        // and NoZD shows a no-response toast. Any other word only reaches the
                        // network icon update.
                        if(word.equals("PSTS")){
                            CommandSender.sendUnicast(activity.activity, activity.panelId,"CMD:PSTS");
                        }
                        else if(word.equals("NONE")){
                        }
                        else if(word.equals("NoZD")){
                            CommandSender.showToast(activity.activity, R.string.STR_Toast_No_Response);
                        }
                        // This runs for every what-2 message, whichever word arrived.
                        activity.updateNetworkIcon();
                        break;
                    case 1:
                        final char[] responseBuffer = (char[]) message.obj;
                        final int responseLength = message.arg1;
                        // The handler passes itself, so the parser reaches the activity through
                        // its owner field.
                        activity.runOnUiThread(new PanelResponseParser(this, responseLength, responseBuffer));
                        break;
                }
            }
        }
    }
