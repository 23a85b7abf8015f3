/*
 * Handles messages for the fan screen and ignores any whose arg1 is not positive. A message with
 * what 1 carries a raw panel packet, which FanStateUpdater parses and applies on the UI thread. A
 * message with what 2 carries a status line, and the line "NONE" refreshes the network icon.
 */
package ralvovo.gatikgreenergy.automation;

import android.os.Handler;
import android.os.Message;

class FanMessageHandler extends Handler {
	// Activity instance for Fan control.
	final Fan_Activity activity;

	// Constructor.
	FanMessageHandler(Fan_Activity activity) {
		this.activity = activity;
	}

	// Handle messages.
	@Override
	public void handleMessage(Message inputMessage) {
		 
		if (inputMessage.arg1 > 0) {
			switch (inputMessage.what) {
			case 1:
				activity.runOnUiThread(new FanStateUpdater(this,
						(char[]) inputMessage.obj));
				break;
			case 2:
				String line = new String((char[])inputMessage.obj);
				if(line.equals("")){
					activity.updateNetworkIcon();
					CommandSender.sendUnicast(activity.activity, activity.panelId, "");
					
				}
				else if(line.equals("NONE")){
					activity.updateNetworkIcon();
				}	
				else if(line.equals(""))
					CommandSender.showToast(activity.activity, R.string.STR_Toast_No_Response);
				
				break;					
			}
		}
	}
}
