/*
 * Saves a drag-and-drop reorder of the scenario's key list. On drop, the store moves the row from
 * position from to position to, and orderChanged is set to record the change. Dragging by itself
 * does nothing.
 */
package ralvovo.gatikgreenergy.automation;

import android.DragNDrop.DragNDropListView;
import android.view.View;

public class ScenarioDragListener implements android.DragNDrop.DropListener {
	final Config_IR_Scenario_Keys scenarioKeys;

	public ScenarioDragListener(Config_IR_Scenario_Keys scenarioKeys) {
		this.scenarioKeys = scenarioKeys;
	}

	@Override
	public void onDrop(DragNDropListView list, View item, int from, int to, long id) {
		scenarioKeys.scenarioStore.moveScenarioRow(scenarioKeys.scenarioName, from, to, id);
		scenarioKeys.orderChanged = true;
	}

	@Override
	public void onDrag(DragNDropListView list, View item, int position, long id) {
	}
}
