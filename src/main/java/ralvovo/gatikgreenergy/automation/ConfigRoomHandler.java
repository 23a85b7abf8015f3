package ralvovo.gatikgreenergy.automation;

import android.os.Handler;
import android.os.Message;

/**
 * ConfigRoom_Activity's handler: hands each frame from the hub to SerialResponseParser on the UI thread.
 */
class ConfigRoomHandler extends Handler {
	final ConfigRoom_Activity activity;

	ConfigRoomHandler(ConfigRoom_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		int dataLen = msg.arg1;
		if (dataLen <= 0)
			return;
		switch (msg.what) {
		case 1:
			activity.runOnUiThread(new SerialResponseParser(this, (char[]) msg.obj, msg.arg1));
			break;
		default:
			break;
		}
	}
}
