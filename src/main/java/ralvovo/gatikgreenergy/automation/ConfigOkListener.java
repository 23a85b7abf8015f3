package ralvovo.gatikgreenergy.automation;

import android.view.View;

/**
 * Saves the favourite the dialog names. A new one takes the room's current device states from
 * Constants.deviceStates, one FavoritesDetails row per device slot 0-12 that holds a device id:
 * the states (Cmd_1..Cmd_3) when the primary box is ticked, the settings (Cmd_4) when the
 * secondary box is. With the panel options shown, the panel's lights and fan 1 are stored as
 * "mask@value", so applying it sets only the switches and the fan ticked here. An existing
 * favourite (existingName) takes the new name.
 */
class ConfigOkListener implements View.OnClickListener {
	final Favorite_Activity activity;
	private final String existingName;

	ConfigOkListener(Favorite_Activity activity, String existingName) {
		this.activity = activity;
		this.existingName = existingName;
	}

	@Override
	public void onClick(View view) {
		String name = activity.nameField.getText().toString().trim();
		if (name.length() == 0) {
			activity.showToast(R.string.STR_Toast_Fav_EnterName);
			return;
		}
		if (activity.settingsStore.getFavouriteNames(activity.roomName).contains(name)) {
			activity.showToast(R.string.STR_Text_NameExists);
			return;
		}
		int saved = 0;
		if (existingName != null) {
			saved = activity.settingsStore.renameFavorite(activity.roomName, existingName, name);
		} else {
			for (int slot = 0; slot < 13; slot++) {
				String[] states = Constants.deviceStates[slot];
				if ((states[4] == null) || (states[4].length() != 16)) {
					continue;
				}
				String[] row = new String[9];
				row[1] = activity.roomName;
				row[2] = name;
				row[3] = Integer.toString(slot);
				row[4] = states[4];
				if (activity.primaryCheck.isChecked()) {
					row[5] = states[5];
					row[6] = states[6];
					row[7] = states[7];
					if ((slot == 0) && (activity.optionRowOne.getVisibility() == View.VISIBLE)) {
						int switchMask = 0;
						for (int i = 0; i < 7; i++) {
							if (activity.switchBoxes[i].isChecked()) {
								switchMask |= 1 << i;
							}
						}
						if (states[5] != null) {
							row[5] = switchMask + "@" + states[5];
						}
						if (states[6] != null) {
							row[6] = (activity.switchBoxes[7].isChecked() ? 1 : 0) + "@" + states[6];
						}
					}
				}
				if (activity.secondaryCheck.isChecked()) {
					row[8] = states[8];
				}
				if (activity.settingsStore.saveFavorite(row) > 0) {
					saved++;
				}
			}
		}
		if (saved > 0) {
			activity.showToast(R.string.STR_Toast_SaveSuccess);
			activity.configDialog.dismiss();
			activity.reloadFavoriteList();
		} else {
			activity.showToast(R.string.STR_Toast_Fav_OperationFail);
		}
	}
}
