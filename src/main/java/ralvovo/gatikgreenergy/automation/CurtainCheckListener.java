package ralvovo.gatikgreenergy.automation;

import android.view.View;
import android.widget.CheckBox;

// opens the curtain config dialog when the box gets checked
class CurtainCheckListener implements View.OnClickListener {
	final ConfigRoom_Activity activity;

	CurtainCheckListener(ConfigRoom_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Only checking opens the dialog; unchecking does nothing.
		if (((CheckBox) view).isChecked()) {
			activity.showDeviceIdDialog(R.string.STR_Text_CurtainConfig, (CheckBox) view, 5);
			activity.vibrator.vibrate(ConfigRoom_Activity.vibrateMs);
		}
	}
}
