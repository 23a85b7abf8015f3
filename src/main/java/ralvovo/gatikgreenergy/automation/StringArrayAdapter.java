/*
 * The closed spinner and its drop-down list both go through showItem, each with its own platform
 * layout. showItem reuses the given view when there is one, otherwise inflates that layout, and
 * then writes the item's text into it.
 */
package ralvovo.gatikgreenergy.automation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * A spinner adapter over a string array; a null entry shows as empty.
 */
public class StringArrayAdapter extends ArrayAdapter<String> {
	private final LayoutInflater inflater;

	public StringArrayAdapter(Context context, String[] items) {
		super(context, android.R.layout.simple_spinner_item, items);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return showItem(position, convertView, parent, android.R.layout.simple_spinner_item);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return showItem(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
	}

	private View showItem(int position, View convertView, ViewGroup parent, int layout) {
		// The cast holds because both platform layouts used here have a TextView as their root.
		TextView view = (TextView) (convertView != null ? convertView : inflater.inflate(layout, parent, false));
		String item = getItem(position);
		view.setText(item == null ? "" : item);
		return view;
	}
}
