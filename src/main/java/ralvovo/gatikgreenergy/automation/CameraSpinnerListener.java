/*
 * Keeps ConfigCamera_Activity's spinnerPosition and cameraFields in step with the camera spinner,
 * and copies the chosen camera into the five edit fields.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;
import android.widget.AdapterView;

/**
 * "Add New" (position 0) clears the fields for a new camera; a camera fills them from its stored row.
 */
class CameraSpinnerListener implements AdapterView.OnItemSelectedListener {
	final ConfigCamera_Activity activity;

	CameraSpinnerListener(ConfigCamera_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// CameraCancelListener treats position 0 as no camera chosen.
		activity.spinnerPosition = position;
		if (position == 0) {
			// An empty String[6] leaves every slot null, which clears each field below.
			activity.cameraFields = new String[6];
		} else {
			// getCameraInfo returns all nulls for an unknown name, so the fields clear then too.
			activity.cameraFields = activity.database.getCameraInfo((String) parent.getItemAtPosition(position));
		}
		// Slot 0, the _id, is kept in cameraFields but never shown.
		activity.cameraName.setText(activity.cameraFields[1]);
		activity.cameraUsername.setText(activity.cameraFields[2]);
		activity.cameraPassword.setText(activity.cameraFields[3]);
		activity.cameraIp.setText(activity.cameraFields[4]);
		activity.cameraPort.setText(activity.cameraFields[5]);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
