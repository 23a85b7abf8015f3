package ralvovo.gatikgreenergy.automation;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a favourite opens the same apply / edit / delete menu as a long press.
 */
class FavoriteItemClickListener implements AdapterView.OnItemClickListener {
	final Favorite_Activity activity;

	FavoriteItemClickListener(Favorite_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.vibrator != null) {
			activity.vibrator.vibrate(50);
		}
		parent.showContextMenuForChild(view);
	}
}
