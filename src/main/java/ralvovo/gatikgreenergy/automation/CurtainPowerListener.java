package ralvovo.gatikgreenergy.automation;

import android.view.View;

// powers the device through its key on the room's panel
class CurtainPowerListener implements View.OnClickListener {
	final Curtain_Activity activity;

	CurtainPowerListener(Curtain_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A null panelId, or one of 10 characters or fewer, counts as no panel connected.
		if (activity.panelId == null || activity.panelId.length() <= 10) {
			CommandSender.showToast(activity.activity, R.string.STR_Toast_PanelNC);
		} else if (activity.curtainIndex != -1) {
			// curtainIndex is the zero-based panel key, so key 0 sends "CMD:SW_1".
			CommandSender.sendUnicast(activity.activity, activity.panelId, "CMD:SW_" + (activity.curtainIndex + 1));
			activity.vibrator.vibrate(Curtain_Activity.vibrateMs);
		} else {
			CommandSender.showToast(activity.activity, R.string.STR_Toast_SelectIcon);
		}
	}
}
