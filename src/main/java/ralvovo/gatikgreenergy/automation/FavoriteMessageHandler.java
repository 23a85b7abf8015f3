/*
 * Passes panel packets (what 1 with a positive arg1) to the UI thread as FavoriteStateUpdater
 * runs; every other message is dropped.
 */
package ralvovo.gatikgreenergy.automation;

import android.os.Handler;
import android.os.Message;

class FavoriteMessageHandler extends Handler {
	final Favorite_Activity activity;

	FavoriteMessageHandler(Favorite_Activity activity) {
		this.activity = activity;
	}

	// Handle messages.
	@Override
	public void handleMessage(Message inputMessage) {
		 
		if (inputMessage.arg1 > 0) {
			switch (inputMessage.what) {
			case 1:
				activity.runOnUiThread(new FavoriteStateUpdater(this,
						(char[]) inputMessage.obj));
				break;
			}
		}
	}
}
