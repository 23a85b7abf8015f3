package ralvovo.gatikgreenergy.automation;

import android.view.View;
import android.widget.AdapterView;

/**
 * The picked entry of the device spinner becomes the selected device id.
 */
class DeviceSpinnerListener implements AdapterView.OnItemSelectedListener {
	final ConfigRoom_Activity activity;

	DeviceSpinnerListener(ConfigRoom_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.selectedDeviceId = activity.getDeviceId(parent.getItemAtPosition(position).toString());
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
