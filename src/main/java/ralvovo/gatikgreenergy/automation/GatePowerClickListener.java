package ralvovo.gatikgreenergy.automation;

import android.view.View;

// powers the device through its key on the room's panel
class GatePowerClickListener implements View.OnClickListener {
	final Gate_Activity activity;

	GatePowerClickListener(Gate_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A null panelId, or one of 10 characters or fewer, counts as no panel connected.
		if (activity.panelId == null || activity.panelId.length() <= 10) {
			CommandSender.showToast(activity.activity, R.string.STR_Toast_PanelNC);
		} else if (activity.gateIndex != -1) {
			// gateIndex is the zero-based panel key, so key 0 sends "CMD:SW_1".
			CommandSender.sendUnicast(activity.activity, activity.panelId, "CMD:SW_" + (activity.gateIndex + 1));
			activity.vibrator.vibrate(Gate_Activity.vibrateMs);
		} else {
			CommandSender.showToast(activity.activity, R.string.STR_Toast_SelectIcon);
		}
	}
}
