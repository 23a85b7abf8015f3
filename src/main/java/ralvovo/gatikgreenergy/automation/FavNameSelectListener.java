package ralvovo.gatikgreenergy.automation;

import android.view.View;
import android.widget.AdapterView;

/**
 * Picks a schedule of the hub's list: "None" clears the pick; any other name becomes
 * selectedScheduleName and its details are asked of the hub, which answers INFO.
 */
class FavNameSelectListener implements AdapterView.OnItemSelectedListener {
	final Config_Scheduler_Activity activity;

	FavNameSelectListener(Config_Scheduler_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		String name = (String) parent.getItemAtPosition(position);
		if (name == null || name.equals("None")) {
			activity.selectedScheduleName = null;
		} else {
			activity.selectedScheduleName = name;
			CommandSender.sendText(activity.activity, "Schd:GetInfo," + name);
		}
		activity.setControlsEnabled(false);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
