/*
 * Runs the camera form as a two-state button on activity.state: 0 unlocks the five text fields and
 * locks the camera spinner, and 1 validates the typed values and saves them. Slots 1 to 5 of
 * cameraFields are filled from the fields before any check, and slot 0 is not set here. When a
 * check fails, a hint toast shows and state stays 1, so the form stays editable. After a save the
 * form locks again, the buttons get their add/edit and delete labels back, and the camera list and
 * spinner are rebuilt.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

class CameraEditListener implements View.OnClickListener {
	final ConfigCamera_Activity activity;

	CameraEditListener(ConfigCamera_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.state == 0) {
			activity.state = 1;
			activity.setFieldEditable(activity.cameraName, true);
			activity.setFieldEditable(activity.cameraUsername, true);
			activity.setFieldEditable(activity.cameraPassword, true);
			activity.setFieldEditable(activity.cameraIp, true);
			activity.setFieldEditable(activity.cameraPort, true);
			activity.cameraName.requestFocus();
			activity.saveButton.setText(R.string.STR_Text_Save);
			activity.cancelButton.setText(R.string.STR_Text_Cancel);
			// Disabling the spinner stops another camera from being picked while the form is being
			// edited.
			activity.cameraSpinner.setEnabled(false);
			activity.cameraSpinner.setClickable(false);
		} else {//state==1
			activity.cameraFields[1] = activity.cameraName.getText().toString().trim();
			activity.cameraFields[2] = activity.cameraUsername.getText().toString().trim();
			activity.cameraFields[3] = activity.cameraPassword.getText().toString().trim();
			activity.cameraFields[4] = activity.cameraIp.getText().toString().trim();
			activity.cameraFields[5] = activity.cameraPort.getText().toString().trim();
			if (activity.cameraFields[1].length() < 3) {
				CommandSender.showToast(activity.activity, R.string.STR_EditHint_CameraName);
			} else if (activity.cameraFields[2].length() < 2) {
				CommandSender.showToast(activity.activity, R.string.STR_EditHint_UserName);
			} else if (activity.cameraFields[3].length() < 2) {
				CommandSender.showToast(activity.activity, R.string.STR_EditHint_Password);
			} else if ( (activity.cameraFields[4].length() < 8) || !activity.isValidIpAddress(activity.cameraFields[4]) ) {
				CommandSender.showToast(activity.activity, R.string.STR_EditHint_IP); 
			} else if ((activity.cameraFields[5].length() < 1) || !activity.isNumeric(activity.cameraFields[5])) {
				CommandSender.showToast(activity.activity, R.string.STR_EditHint_Port); 
			} else {
				// State goes back to 0 before the save result is known, so the form locks even
				// when the save fails.
				activity.state = 0;
				// A result of 0 shows the update message, 1 shows the save message, and any other
				// value shows the failure message.
				int saveStatus = activity.database.saveCamera(activity.cameraFields);
				if(saveStatus==0) {
					CommandSender.showToast(activity.activity, R.string.STR_Toast_UpdateSuccess);
				} else if (saveStatus==1) {
					CommandSender.showToast(activity.activity, R.string.STR_Toast_SaveSuccess);
				} else { 
					CommandSender.showToast(activity.activity, R.string.STR_Toast_Save_Failed);
				}
				activity.setFieldEditable(activity.cameraName, false);
				activity.setFieldEditable(activity.cameraUsername, false);
				activity.setFieldEditable(activity.cameraPassword, false);
				activity.setFieldEditable(activity.cameraIp, false);
				activity.setFieldEditable(activity.cameraPort, false);
				activity.saveButton.setText(R.string.STR_Text_Add_Edit);
				activity.cancelButton.setText(R.string.STR_Text_Delete);
				activity.loadCameraList();
				activity.initSpinner();
			}
		}
	}
}
