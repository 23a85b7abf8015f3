package ralvovo.gatikgreenergy.automation;

import android.view.View;
import android.widget.AdapterView;

/**
 * A room picked on the IR remote screen: its IR blaster (slot 7) gets the keys, new remotes are
 * added to it, and the remote spinner lists its remotes.
 */
class RoomSelectionListener implements AdapterView.OnItemSelectedListener {

	final IR_Blaster_Activity activity;

	RoomSelectionListener(IR_Blaster_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.selectedRoom = activity.roomNames[position];
		Constants.clickedRoom = activity.selectedRoom;
		Constants.deviceAddress = activity.roomStore.getZigbeeIdForModule(activity.selectedRoom, 7);
		activity.refreshSpinners(false, true);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
