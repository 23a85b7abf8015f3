package ralvovo.gatikgreenergy.automation;

import me.tankery.lib.circularseekbar.CircularSeekBar;

// restarts the countdown on each move by hand; the level goes out when the bar rests
class DimmerSeekBarListener implements CircularSeekBar.OnCircularSeekBarChangeListener {
	final DimmerActivity activity;

	DimmerSeekBarListener(DimmerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(CircularSeekBar seekBar, float progress, boolean fromUser) {
		// A bar set from the dimmer's answer is not sent back.
		if (fromUser) {
			activity.holdTimer.start();
		}
	}

	@Override
	public void onStopTrackingTouch(CircularSeekBar seekBar) {
	}

	@Override
	public void onStartTrackingTouch(CircularSeekBar seekBar) {
	}
}
