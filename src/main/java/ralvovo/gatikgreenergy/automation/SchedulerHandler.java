/*
 * Receives hub messages. A message with what 1 and a positive length in arg1 is parsed on the UI
 * thread by SchedulerResponseTask, using the char array in obj. Messages with no data, and any
 * other codes, are dropped.
 */
package ralvovo.gatikgreenergy.automation;

import android.os.Handler;
import android.os.Message;

class SchedulerHandler extends Handler {
	final Config_Scheduler_Activity activity;

	SchedulerHandler(Config_Scheduler_Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		int dataLen = msg.arg1;
	    if (dataLen <= 0)
	    	return; //No data to read, just return
		switch (msg.what) {
	    case 1:
	    	activity.runOnUiThread(new SchedulerResponseTask(this, (char[])msg.obj, dataLen));
	    	break;
	    default:
	        break;
	    }
	}
}
