package ralvovo.gatikgreenergy.automation;

import android.widget.SeekBar;

// a speed moved by hand is sent by the hold timer once the bar rests
class SpeedChangeListener implements SeekBar.OnSeekBarChangeListener {
	final MoodLights_Activity activity;

	SpeedChangeListener(MoodLights_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// A bar set from the light's answer is not sent back.
		if (fromUser) {
			activity.holdTimer.start();
			activity.pendingValue = 1;
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
