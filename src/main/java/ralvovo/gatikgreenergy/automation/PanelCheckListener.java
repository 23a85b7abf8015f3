package ralvovo.gatikgreenergy.automation;

import android.view.View;
import android.widget.CheckBox;

// opens the panel config dialog when the box gets checked
class PanelCheckListener implements View.OnClickListener {
	final ConfigRoom_Activity activity;

	PanelCheckListener(ConfigRoom_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Only checking opens the dialog; unchecking does nothing.
		if (((CheckBox) view).isChecked()) {
			activity.showPanelDialog(R.string.STR_Text_PanelConfig, (CheckBox) view, 0);
			activity.vibrator.vibrate(ConfigRoom_Activity.vibrateMs);
		}
	}
}
