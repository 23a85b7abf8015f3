package ralvovo.gatikgreenergy.automation;

import android.view.View;

class SettingsPwrFailClickListener implements View.OnClickListener {
	final Gate_Activity activity;

	SettingsPwrFailClickListener(Gate_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if ((activity.allSettings & 2) == 0) {
			ToastUtil.sendUnicast(activity.activity, activity.gateId, "CMD:PFON");
		} else {
			ToastUtil.sendUnicast(activity.activity, activity.gateId, "CMD:PFOF");
		}
		activity.vibrator.vibrate(Gate_Activity.vibrateMs);
	}
}
