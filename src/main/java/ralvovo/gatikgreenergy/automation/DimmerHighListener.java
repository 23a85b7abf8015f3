/*
 * On a click, sends one brightness byte to the open dimmer's id, then vibrates briefly.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

// sends the maximum level (0xFF)
class DimmerHighListener implements View.OnClickListener {
	final DimmerActivity activity;

	DimmerHighListener(DimmerActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		// -1 is 0xFF as a signed byte, the top of the 0..255 bar range.
		byte[] levelBytes = new byte[] { -1 };
		CommandSender.sendUnicastBytes(activity.activity, activity.dimmerId, "CMD:BRT", levelBytes);
		activity.vibrator.vibrate(DimmerActivity.vibrateMs);
	}
}
