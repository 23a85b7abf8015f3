package ralvovo.gatikgreenergy.automation;

import android.view.View;

// sends the low preset level
class DimmerLowListener implements View.OnClickListener {
	final DimmerActivity activity;

	DimmerLowListener(DimmerActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		// One-byte payload, the low preset the mood lights use too.
		byte[] levelBytes = new byte[] { 5 };
		CommandSender.sendUnicastBytes(activity.activity, activity.dimmerId, "CMD:BRT", levelBytes);
		activity.vibrator.vibrate(DimmerActivity.vibrateMs);
	}
}
