package ralvovo.gatikgreenergy.automation;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

class HomeChildClickListener implements android.widget.ExpandableListView.OnChildClickListener {

    final MainActivity activity;

    HomeChildClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
        // group 1 lists the cameras: a tap opens the camera's stream
        if (groupPosition == 1) {
            Intent intent = new Intent(activity, Camera_Activity.class);
            intent.putExtra("Clicked_Camera", (String) parent.getExpandableListAdapter().getChild(groupPosition, childPosition));
            activity.startActivity(intent);
            return true;
        }
        return false;
    }
}
