package ralvovo.gatikgreenergy.automation;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The IR screens' lists (categories, brands, keys) in their own row layout. Its filter keeps the
 * rows whose text, or a word of it, starts with the typed text.
 */
class StringListAdapter extends ArrayAdapter<String> {

	StringListAdapter(Context context, int textViewResourceId, List<String> items) {
		super(context, R.layout.ir_list_item, textViewResourceId, items);
	}
}
