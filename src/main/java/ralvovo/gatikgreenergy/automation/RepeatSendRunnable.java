package ralvovo.gatikgreenergy.automation;

class RepeatSendRunnable implements Runnable {

	// a held key is sent again every 400 ms, as on the model screen
	static final int REPEAT_INTERVAL = 400;

	private final IR_Blaster_Activity activity;

	RepeatSendRunnable(IR_Blaster_Activity irblaster) {
		this.activity = irblaster;
	}

	@Override
	public void run() {
		// Rescheduling comes first, so the key repeats until this runnable is removed from
		// uiHandler (the key is released).
		activity.uiHandler.postDelayed(this, REPEAT_INTERVAL);
		activity.repeatCount++;
		CommandSender.sendWifiConfig(activity.activity, Constants.deviceAddress, "CMD:IRD", activity.pendingCode);
		activity.vibrator.vibrate(IR_Blaster_Activity.vibrateMs);
	}
}
