package ralvovo.gatikgreenergy.automation;

import android.os.Handler;
import android.os.Message;

/**
 * Hub messages while the IR remote screen is open. The blaster sends no state back; only a
 * device that does not answer is told.
 */
class IrBlasterHandler extends Handler {

	final IR_Blaster_Activity activity;

	IrBlasterHandler(IR_Blaster_Activity irblaster) {
		this.activity = irblaster;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.arg1 <= 0) {
			return;
		}
		if (msg.what == 2) {
			String s = new String((char[]) msg.obj);
			if (s.equals("NoZD")) {
				CommandSender.showToast(activity.activity, R.string.STR_Toast_No_Response);
			}
		}
	}
}
