/*
 * Group-click listener that always returns false, so the expandable list treats the click as
 * unhandled and applies its default expand or collapse.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;
import android.widget.ExpandableListView;

class ExpandableGroupClickListener implements android.widget.ExpandableListView.OnGroupClickListener {

    final MainActivity activity;

    ExpandableGroupClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
        return false;
    }
}
