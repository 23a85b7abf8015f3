package ralvovo.gatikgreenergy.automation;

/**
 * Applies the favourite activity.favoriteName on a worker thread, one stored device slot at a time:
 * step 4 asks the device for its status, steps 5-8 send CMD:ST1..ST4 with the stored values merged
 * into what it reported. FavoriteStateUpdater ends a step when the device answers; a step without
 * a stored value is passed over. A step left unanswered for maxWaitPasses passes of 50 ms is sent again,
 * and the third resend of one step ends the run.
 */
class ApplyRunnable implements Runnable {
	final Favorite_Activity activity;
	private final int stepCount;

	ApplyRunnable(Favorite_Activity activity, int stepCount) {
		this.activity = activity;
		this.stepCount = stepCount;
	}

	@Override
	public void run() {
		activity.settingsArray = activity.fetchNextSettings(activity.favoriteName);
		activity.applyStep = 4;
		while ((activity.slotIndex < 13) && (activity.resendCount < 3)) {
			if (activity.applyStep > 8) {
				// The slot is done: sendSettingsCommand sets the step back to 4 for the next one.
				activity.sendSettingsCommand(activity.settingsArray, activity.applyStep);
				activity.settingsArray = activity.fetchNextSettings(activity.favoriteName);
				continue;
			}
			if (!activity.applyRunning) {
				activity.selectedIndex = activity.applyStep;
				activity.waitPasses = 0;
				activity.applyRunning = true;
				activity.sendSettingsCommand(activity.settingsArray, activity.applyStep);
				if (!activity.applyRunning) {
					// nothing stored for this step
					activity.sentCount++;
					activity.progressDialog.setProgress(activity.sentCount);
					continue;
				}
			} else if (++activity.waitPasses > Favorite_Activity.maxWaitPasses) {
				activity.resendCount++;
				activity.applyRunning = false;
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException ex) {}
		}
		if (activity.resendCount >= 3) {
			// the slots left are passed over, so the next run starts again at slot 0
			while (activity.slotIndex < 13) {
				activity.fetchNextSettings(activity.favoriteName);
			}
			activity.uiHandler.post(new Runnable() {
				@Override
				public void run() {
					activity.showToast(R.string.STR_Toast_No_Response);
				}
			});
		} else {
			activity.progressDialog.setProgress(stepCount);
		}
		try {
			Thread.sleep(500);
		} catch (InterruptedException ex) {}
		activity.progressDialog.dismiss();
	}
}
