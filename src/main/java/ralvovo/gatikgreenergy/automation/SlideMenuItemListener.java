/*
 * Looks up the tapped key's code in remoteState, encodes it with the remote's repeat count through
 * irSender, and sends it with CMD:IRD to Constants.deviceAddress.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;
import android.widget.AdapterView;

/**
 * A key tapped in the drawer's key list is sent to the room's IR blaster once.
 */
class SlideMenuItemListener implements AdapterView.OnItemClickListener {

	final IR_Blaster_Activity activity;

	SlideMenuItemListener(IR_Blaster_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String keyname = (String) activity.listAdapter.getItem(position);
		byte code[] = activity.remoteState.getCodeFor(keyname);
		int repeat = activity.remoteState.getRepeat();
		// Kept in pendingCode, the same field RepeatSendRunnable resends while a key is held.
		activity.pendingCode = activity.irSender.encodeIr(code, repeat);
		// A null encoding sends nothing, refreshes nothing and gives no vibration.
		if (activity.pendingCode != null) {
			CommandSender.sendWifiConfig(activity.activity, Constants.deviceAddress, "CMD:IRD", activity.pendingCode);
			activity.updateRemoteView();
			activity.vibrator.vibrate(IR_Blaster_Activity.vibrateMs);
		}
	}
}
