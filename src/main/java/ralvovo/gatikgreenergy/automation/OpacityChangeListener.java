package ralvovo.gatikgreenergy.automation;

import com.larswerkman.holocolorpicker.OpacityBar;

// an opacity moved by hand is sent as brightness by the hold timer once the bar rests
class OpacityChangeListener implements OpacityBar.OnOpacityChangedListener {
	final MoodLights_Activity activity;

	OpacityChangeListener(MoodLights_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onOpacityChanged(int opacity) {
		// raisingOpacity is set while the hold timer itself raises the bar to its floor.
		if (!activity.raisingOpacity) {
			activity.holdTimer.start();
			activity.pendingValue = 3;
		}
	}
}
