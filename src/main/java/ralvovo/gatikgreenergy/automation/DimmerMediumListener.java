package ralvovo.gatikgreenergy.automation;

import android.view.View;

// sends the medium preset level
class DimmerMediumListener implements View.OnClickListener {
	final DimmerActivity activity;

	DimmerMediumListener(DimmerActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		// One-byte payload of 50, between the low preset and the maximum.
		byte[] levelBytes = new byte[] { 50 };
		CommandSender.sendUnicastBytes(activity.activity, activity.dimmerId, "CMD:BRT", levelBytes);
		activity.vibrator.vibrate(DimmerActivity.vibrateMs);
	}
}
