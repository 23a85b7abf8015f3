package ralvovo.gatikgreenergy.automation;

import android.view.View;
import android.widget.ExpandableListView;

class HomeChildClickListener implements android.widget.ExpandableListView.OnChildClickListener {

    final MainActivity activity;

    HomeChildClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
        return false;
    }
}
