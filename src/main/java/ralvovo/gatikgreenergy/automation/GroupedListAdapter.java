/*
 * Feeds an expandable list from a list of group objects and a map from each group to its list of
 * child strings. For each position the framework asks about, the adapter reads the group from
 * groups and uses that object as the key into children. Group rows get a bold header and child
 * rows a plain label. A row view is inflated only when the list does not pass back a convertView
 * to reuse.
 */
package ralvovo.gatikgreenergy.automation;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

public class GroupedListAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List groups;
    private HashMap children;

    public GroupedListAdapter(Context context, List groups, HashMap children) {
        this.context = context;
        this.groups = groups;
        this.children = children;
    }

    /**
     * Every group object needs a List entry in children, because the lookup result is cast and
     * indexed directly.
     */
    public Object getChild(int groupPosition, int childPosition) {
        return ((List)this.children
                .get(this.groups
                        .get(groupPosition)))
                .get(childPosition);
    }

    /**
     * Ids are plain positions and shift when items are inserted or removed; hasStableIds returns
     * false, consistent with that.
     */
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Children must be Strings, and groups too, for the casts here and in getGroupView.
        String headerTitle = (String) getChild(groupPosition, childPosition);

        // A recycled row keeps its inflated layout and gets only new text.
        if (convertView == null) {
            convertView = ((LayoutInflater)this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.listitems_child, null);
        }
        ((TextView)convertView.findViewById(R.id.lblListItem))
                .setText(headerTitle);
        return convertView;
    }

    public int getChildrenCount(int groupPosition) {
        return ((List)this.children
                .get(this.groups
                        .get(groupPosition)))
                .size();
    }

    public Object getGroup(int groupPosition) {
        return this.groups.get(groupPosition);
    }

    public int getGroupCount() {
        return this.groups.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);

        if (convertView == null) {
            convertView = ((LayoutInflater)this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.listgroup_parent, null);
        }
        TextView lblListHeader = (TextView)convertView.findViewById(R.id.lblListHeader);
        // The bold typeface is set on every bind, so a reused header view keeps the same style.
        lblListHeader.setTypeface(null, Typeface.BOLD);
        lblListHeader.setText(headerTitle);
        return convertView;
    }

    public boolean hasStableIds() {
        return false;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
