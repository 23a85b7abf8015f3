/*
 * Toggles a room editor between mode 0 and mode 1 with one button. The first click unlocks the
 * name field, locks the room spinner and relabels the buttons. The second click validates the name
 * and device selection, then saves a room row and one row per device slot. It renames the room in
 * the other databases, restores mode 0 and reloads the spinner. Failed validation stays in mode 1
 * so input can be corrected.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;
import android.view.WindowManager;

class EditSaveClickListener implements View.OnClickListener {
    final ConfigRoom_Activity owner;

    EditSaveClickListener(ConfigRoom_Activity owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.mode == 0) {
            owner.mode = 1;
            owner.roomNameField.setClickable(true);
            owner.roomNameField.setCursorVisible(true);
            owner.roomNameField.setFocusable(true);
            owner.roomNameField.setFocusableInTouchMode(true);
            owner.roomNameField.requestFocus();
            try {
                // A failure here is ignored so that entering edit mode still completes.
                owner.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
            catch (Exception e) {

            }


            // The spinner stays disabled while editing, so the selected room cannot change
            // mid-edit.
            owner.roomSpinner.setEnabled(false);
            owner.roomSpinner.setClickable(false);

            owner.editButton.setText(R.string.STR_Text_Save);
            owner.deleteButton.setText(R.string.STR_Text_Cancel);
        }
        else {
            String roomString = owner.roomNameField.getText().toString().trim();
            // One row is reused for every save: [1] holds the name and [2] holds "255" or the slot
            // number. [0], [3] and [4] are copied from roomRecord or deviceConfigs, and [5] to [7]
            // stay null.
            String data[] = new String[8];
            boolean selected = false;
            int result = -1;

            data[1] = roomString;

            // The trimmed name needs at least 2 characters; a single character gets the enter-name
            // toast.
            if (data[1].length() > 1) {
                // At least one of the 13 device check boxes must be checked before anything is
                // saved.
                for (int i=0;i<13;i++) {
                    if (owner.deviceCheckBoxes[i].isChecked()) {
                        selected = true;
                        break;
                    }
                }

                // A null roomRecord[1] means a new room. Only then is an existing name rejected.
                if ((owner.roomRecord[1] == null) && owner.roomDatabase.hasRoom(data[1])) {
                    CommandSender.showToast(owner.activity, R.string.STR_Text_NameExists);
                }
                else if (selected) {
                    data[0] = owner.roomRecord[0];
                    data[2] = "255";
                    data[3] = owner.roomRecord[3];
                    data[4] = owner.roomRecord[4];

                    owner.roomDatabase.saveRoom(data);

                    // Every slot is saved under the same name, and unchecked slots store null in
                    // [3] and [4]. result keeps only the last slot's return value.
                    for (int i = 0;i < 13;i++)
                    {
                        data[0] = owner.deviceConfigs[i][0];
                        data[2] = ""+i;

                        if (owner.deviceCheckBoxes[i].isChecked())
                        {
                            data[3] = owner.deviceConfigs[i][3];
                            data[4] = owner.deviceConfigs[i][4];
                        }
                        else {
                            data[3] = null;
                            data[4] = null;
                        }

                        result = owner.roomDatabase.saveRoom(data);
                    }

                    owner.roomNameField.setClickable(false);
                    owner.roomNameField.setCursorVisible(false);
                    owner.roomNameField.setFocusable(false);
                    owner.roomNameField.setFocusableInTouchMode(false);

                    // The last save's result selects the outcome. A result of 0 gives the update
                    // toast plus a rename in four databases if the name changed, 1 gives the save
                    // toast, and any other value is a failure.
                    if (result == 0) {
                        if (!data[1].equals(owner.roomRecord[1])) {
                            owner.favoriteDatabase.renameRoom(owner.roomRecord[1], data[1]);
                            owner.groupScenarioDatabase.renameRoom(owner.roomRecord[1], data[1]);
                            owner.remoteDatabase.renameRoom(owner.roomRecord[1], data[1]);
                            owner.scenarioDatabase.renameRoomInScenarios(owner.roomRecord[1], data[1]);
                        }
                        CommandSender.showToast(owner.activity, R.string.STR_Toast_UpdateOK);
                    }
                    else if (result == 1) {
                        CommandSender.showToast( owner.activity, R.string.STR_Toast_SaveSuccess);
                    }
                    else {
                        CommandSender.showToast( owner.activity, R.string.STR_Text_OperationFail);
                    }

                    owner.editButton.setText(R.string.STR_Text_Add_Edit);
                    owner.deleteButton.setText(R.string.STR_Text_Delete);
                    owner.mode = 0;

                    // This runs only after a save attempt; validation failures skip it and keep
                    // mode 1.
                    owner.loadRoomSpinner();
                    owner.initRoomSpinner();
                }
                else
                {
                    CommandSender.showToast( owner.activity, R.string.STR_Toast_SelectDevice);
                }
            }
            else {
                CommandSender.showToast(owner.activity, R.string.STR_Toast_EnterRoomName);
            }
        }

        // The device vibrates on every click, including failed validation.
        owner.vibrator.vibrate(ConfigRoom_Activity.vibrateMs);
    }
}
