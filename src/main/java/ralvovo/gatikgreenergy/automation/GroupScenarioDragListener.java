/*
 * Stores the new order of the group scenario list whenever drag-and-drop moves an item.
 */
package ralvovo.gatikgreenergy.automation;

import android.DragNDrop.DragDropListener;
import android.DragNDrop.DragNDropListView;
import android.view.View;

public class GroupScenarioDragListener implements DragDropListener {

    private final Config_GroupScenario_List activity;

    public GroupScenarioDragListener(Config_GroupScenario_List activity) {
        this.activity = activity;
    }

    @Override
    public void onItemDragged(DragNDropListView parent, View view, int position, long id) {
        // Do Nothing
    }

    @Override
    public void onItemMoved(DragNDropListView parent, View view, int oldPosition, int newPosition,
            long id) {
        // Moves the row within activity.scenarioName from oldPosition to newPosition, then sets
        // orderChanged to record that the order was edited.
        activity.db.move(activity.scenarioName, oldPosition, newPosition, id);
        activity.orderChanged = true;
    }
}
