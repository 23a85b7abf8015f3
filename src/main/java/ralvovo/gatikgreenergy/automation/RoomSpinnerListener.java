package ralvovo.gatikgreenergy.automation;

import android.view.View;
import android.widget.AdapterView;

/**
 * Loads the picked room's rows (the room row, module 255, and one row per slot 0 to 12) and ticks the
 * boxes of the slots that hold a device id; "Add New" clears them.
 */
class RoomSpinnerListener implements AdapterView.OnItemSelectedListener {
	final ConfigRoom_Activity activity;

	RoomSpinnerListener(ConfigRoom_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		String room = parent.getItemAtPosition(position).toString();
		if (position == 0) {
			activity.roomRecord = new String[8];
			activity.roomNameField.setText("");
		} else {
			activity.roomRecord = activity.roomDatabase.getRoomDetails(room, "255");
			activity.roomNameField.setText(room);
		}
		for (int i = 0; i < 13; i++) {
			if (position == 0)
				activity.deviceConfigs[i] = new String[8];
			else
				activity.deviceConfigs[i] = activity.roomDatabase.getRoomDetails(room, "" + i);
			activity.deviceCheckBoxes[i].setChecked((activity.deviceConfigs[i][3] != null) && (activity.deviceConfigs[i][3].length() > 15));
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
