/*
 * Closes Favorite_Activity's configDialog on a click without saving anything.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

class ConfigCancelListener implements View.OnClickListener {
	final Favorite_Activity activity;

	ConfigCancelListener(Favorite_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.configDialog.dismiss();
	}
}
