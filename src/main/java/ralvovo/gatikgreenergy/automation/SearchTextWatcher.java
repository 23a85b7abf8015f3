package ralvovo.gatikgreenergy.automation;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;

/**
 * Narrows the key list in the drawer (IR_Blaster_Activity's or Config_IR_ModelSelect's) as the
 * user types, through the list adapter's filter.
 */
class SearchTextWatcher implements TextWatcher {

	final Activity activity;

	SearchTextWatcher(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		ArrayAdapter keyAdapter;
		if (activity instanceof IR_Blaster_Activity)
			keyAdapter = ((IR_Blaster_Activity) activity).listAdapter;
		else
			keyAdapter = ((Config_IR_ModelSelect) activity).adapter;
		if (keyAdapter != null)
			keyAdapter.getFilter().filter(s);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
