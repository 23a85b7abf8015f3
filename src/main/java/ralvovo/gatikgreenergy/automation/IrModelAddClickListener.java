package ralvovo.gatikgreenergy.automation;

import android.view.View;

import ralvovo.remote.IrCode;

class IrModelAddClickListener implements View.OnClickListener {

    private final Config_IR_ModelSelect activity;

    IrModelAddClickListener(Config_IR_ModelSelect irmodelselect) {
        this.activity = irmodelselect;
    }

	@Override
	public void onClick(View v) {
		// Adds the current model as a remote and stores its keys.
		Integer keysStored = null;
		String row[] = {null, null, null, null, null, null,
						null, null, null, null, null, null, null, null};
		byte signals[][] = {null, null, null, null};
		// Remote row: 1 room name, 2 brand name, 3 category id, 4 model id. The other columns
		// stay null.
		row[1] = Constants.clickedRoom;
		row[2] = Constants.brandName;
		row[3] = Integer.toString(activity.deviceType);
		row[4] = activity.selectedModelId;
		activity.irCodeStore.saveRemote(row);
		keysStored = activity.irCodeStore.hasRawData(activity.selectedModelId);
		// Store the model's keys only if it was not stored before
		if (keysStored < 0) {
			// The same array is reused as the key row: 1 category id, 2 model id, 3 key name, 8
			// repeat count, 9 to 13 air-con state. Column 4 still holds the model id, and 5 to 7 stay null.
			row[0] = null;
			row[1] = Integer.toString(activity.deviceType);
			row[2] = activity.selectedModelId;
			IrCode entry;
			// Stores one key per display name, read from the profile entry at (j, 0), together
			// with its four signal arrays.
			for (int j = 0; j < activity.menuItems.size(); j++) {
				entry = activity.codeSource.getEntry(j, 0);
				row[3] = entry.name;
				signals[0] = entry.data;
				signals[1] = entry.altData1;
				signals[2] = entry.altData2;
				signals[3] = entry.altData3;
				row[8] = Integer.toString(entry.repeatCount);
				row[9] = entry.power;
				row[10] = entry.mode;
				row[11] = entry.temp;
				row[12] = entry.fan;
				row[13] = entry.swing;
				activity.irCodeStore.saveRawData(row, signals);
			}
		}

		CommandSender.showToast(activity.hostActivity, R.string.STR_Text_RemoteAdded);
		activity.openIrBlaster();
	}
}
