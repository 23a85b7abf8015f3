package ralvovo.gatikgreenergy.automation;

import android.view.View;

// switches the dimmer's supply through the room's panel key
class DimmerLightToggleListener implements View.OnClickListener {
	final DimmerActivity activity;

	DimmerLightToggleListener(DimmerActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		// A null panelId, or one of 10 characters or fewer, counts as no panel connected.
		if (activity.panelId == null || activity.panelId.length() <= 10) {
			CommandSender.showToast(activity.activity, R.string.STR_Toast_PanelNC);
		} else if (activity.panelKey != -1) {
			// panelKey is the zero-based panel key, so key 0 sends "CMD:SW_1" to the panel.
			CommandSender.sendUnicast(activity.activity, activity.panelId, "CMD:SW_" + (activity.panelKey + 1));
			activity.vibrator.vibrate(DimmerActivity.vibrateMs);
		} else {
			CommandSender.showToast(activity.activity, R.string.STR_Toast_SelectIcon);
		}
	}
}
