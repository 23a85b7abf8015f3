/*
 * Rebuilds the IR remote screen around the picked remote. The row at the spinner position supplies
 * the stored data, whose key ids and names fill the drawer. A fresh panel then replaces the old
 * one and is bound to those ids.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ralvovo.remote.RemoteProfile;
import ralvovo.remote.RemoteRow;

/**
 * A remote picked on the IR remote screen: its stored keys are loaded, listed in the drawer and
 * bound to the panel of its category (the air-conditioner panel for category 2).
 */
class DeviceSelectionListener implements AdapterView.OnItemSelectedListener {

	final IR_Blaster_Activity activity;

	DeviceSelectionListener(IR_Blaster_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// position indexes both devices and deviceNames, so the two must stay in the same order
		// and length.
		activity.currentDevice = (RemoteRow) activity.devices.get(position);
		activity.deviceName = activity.deviceNames[position];
		activity.brandText.setText(activity.deviceName);
		activity.remoteState = new RemoteProfile(activity.deviceStore.getRawData(activity.currentDevice.mid));
		activity.keyCodes = activity.remoteState.getCodeIds();
		activity.keyNames = activity.remoteState.getDisplayNames();
		activity.refreshKeyList();

		// Other categories leave tempLabel and modesLayout pointing at whatever an earlier
		// selection set.
		if (activity.currentDevice.categoryId == 2) {
			activity.remoteLayout = (RelativeLayout) activity.layoutInflater.inflate(R.layout.remote_aircon, null);
			activity.tempLabel = (TextView) activity.remoteLayout.findViewById(R.id.txtTemp);
			activity.modesLayout = (LinearLayout) activity.remoteLayout.findViewById(R.id.viewModes);
		} else {
			activity.remoteLayout = (RelativeLayout) activity.layoutInflater.inflate(R.layout.remote_main, null);
		}
		ViewUtils.bindKeys(activity.remoteLayout, activity.keyCodes);
		ViewUtils.setTouchHandler(activity, activity.remoteLayout, true);
		// Clearing first keeps a single panel in the container.
		activity.remoteContainer.removeAllViews();
		activity.remoteContainer.addView(activity.remoteLayout);
		// Runs last, once the new panel is attached and its keys are bound.
		activity.updateRemoteView();
	}

	/**
	 * The previously chosen remote stays in place.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
