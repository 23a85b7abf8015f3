package ralvovo.gatikgreenergy.automation;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Spinner adapter of the IR remote screen's rooms and remotes.
 */
class StringArrayAdapter extends ArrayAdapter<String> {

	StringArrayAdapter(Context context, String[] items) {
		super(context, R.layout.simple_spinner_dropdown_item, items);
		setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
	}
}
