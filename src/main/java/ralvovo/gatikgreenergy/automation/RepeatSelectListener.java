/*
 * Copies the repeat spinner's position into repeatIndex on each pick, storing the raw position
 * rather than the item's text.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;
import android.widget.AdapterView;

/**
 * The picked Schedule_Repeat entry becomes repeatIndex; entry 0 means not set.
 */
class RepeatSelectListener implements AdapterView.OnItemSelectedListener {
	final Config_Scheduler_Activity activity;

	RepeatSelectListener(Config_Scheduler_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.repeatIndex = position;
	}

	/**
	 * A cleared selection leaves repeatIndex at its last value.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
