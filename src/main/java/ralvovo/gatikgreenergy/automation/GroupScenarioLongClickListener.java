/*
 * Long presses on the scenario step list go to showOptions with the item's position. Returning
 * true marks the press as consumed, so no ordinary item click follows it.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;
import android.widget.AdapterView;

/**
 * A long press on a step offers edit and delete.
 */
class GroupScenarioLongClickListener implements AdapterView.OnItemLongClickListener {

	private final Config_GroupScenario_List activity;

	GroupScenarioLongClickListener(Config_GroupScenario_List activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		activity.showOptions(position);
		return true;
	}
}
