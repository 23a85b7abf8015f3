package ralvovo.gatikgreenergy.automation;

import android.view.View;

class PowerFailTextListener implements View.OnClickListener {
	final Curtain_Activity activity;

	PowerFailTextListener(Curtain_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if ((activity.settingsMask & 2) == 0) {
			ToastUtil.sendUnicast(activity.activity, activity.curtainId, "CMD:PFON");
		} else {
			ToastUtil.sendUnicast(activity.activity, activity.curtainId, "CMD:PFOF");
		}
		activity.vibrator.vibrate(Curtain_Activity.maxLevel);
	}
}
