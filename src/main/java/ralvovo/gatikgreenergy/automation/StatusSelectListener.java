/*
 * Stores the raw position, not the item text, so statusIndex follows the order of the spinner's
 * entries.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;
import android.widget.AdapterView;

/**
 * The picked Schedule_Status entry becomes statusIndex.
 */
class StatusSelectListener implements AdapterView.OnItemSelectedListener {
	final Config_Scheduler_Activity activity;

	StatusSelectListener(Config_Scheduler_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.statusIndex = position;
	}

	/**
	 * Clearing the selection keeps the last statusIndex.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
