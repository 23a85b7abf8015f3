package ralvovo.gatikgreenergy.automation;

import ralvovo.remote.IrCodec;
import ralvovo.remote.RemoteProfile;

/**
 * Sends each schedule row as one comma-separated command. It sleeps between passes and posts UI
 * work through activity.handler, so it is meant for a worker thread.
 */
class ScheduleSendTask implements Runnable {
	final Config_Scheduler_Activity activity;
	private final String userId, groupId, extraA, extraB;
	private final int count, interval, duration;

	ScheduleSendTask(Config_Scheduler_Activity activity, int count, String userId, String groupId, String extraA, String extraB, int interval, int duration) {
		this.activity = activity;
		this.count = count;
		this.userId = userId;
		this.groupId = groupId;
		this.extraA = extraA;
		this.extraB = extraB;
		this.interval = interval;
		this.duration = duration;
	}

	@Override
	public void run() {
		// Ends when all count rows are done or saveStep reaches 5.
		while ((activity.selectedIndex < count) && (activity.saveStep < 5)) {
			// saveInProgress marks the current row finished. The next row is read before
			// moveToNext, and pendingCount records its kind: 1 delay, 2 room favourite, 3 IR
			// scenario, 0 a favourite or scenario with no entries (nothing to send).
			if (activity.saveInProgress) {
				activity.saveInProgress = false;
				activity.selectedIndex++;
				if (count > activity.selectedIndex) {
					if (activity.favoriteCursor != null) activity.favoriteCursor.close();
					if (activity.scheduleCursor.getString(2).equals("Warm Up") && activity.scheduleCursor.getString(3).equals("Delay")) {
						// A delay row is sent at once; lastIndex 100 and mode 200 then hold off
						// the next send.
						activity.pendingCount = 1;
						ToastUtil.sendText(activity.activity, userId + "," + groupId + "," + activity.scheduleCursor.getString(3) + "," + activity.scheduleCursor.getString(2) + "," + activity.scheduleCursor.getString(4) + "," + null + "," + null + "," + null  + "," + extraA + "," + extraB + "," + interval + "," + duration);
						activity.lastIndex = 100;
						activity.mode = 200;
					} else if (activity.scheduleCursor.getString(2).equals("Room Favourite")) {
						activity.favoriteCursor = activity.favoriteStore.getFavouriteEntries(activity.scheduleCursor.getString(3), activity.scheduleCursor.getString(4));
						activity.pendingCount = activity.favoriteCursor.moveToFirst() ? 2 : 0;
						activity.saveInProgress = (activity.pendingCount == 0);
					} else if (activity.scheduleCursor.getString(2).equals("IR Scenario")) {
						activity.favoriteCursor = activity.gatewayStore.getScenarioRows(activity.scheduleCursor.getString(4));
						activity.pendingCount = activity.favoriteCursor.moveToFirst() ? 3 : 0;
						activity.saveInProgress = (activity.pendingCount == 0);
					}
				}
				if (activity.selectedIndex >= count) {
					activity.successCount = 2;//success
				}
				activity.failCount = 0;
				activity.scheduleCursor.moveToNext();
			}
			// failCount counts passes since the last send. With lastIndex 100 and 50 ms sleeps,
			// the next send comes after about 5 s.
			if (activity.failCount > activity.lastIndex) {
				if (activity.pendingCount == 1) {
					activity.saveInProgress = true;
				} else if (activity.pendingCount == 2) {//room favourite record
					if (activity.favoriteCursor.getString(4) != null) {
						// Attempts count only while mode is 0; at 2 a re-attempt notice is queued,
						// and at 5 failure is flagged and the loop ends.
						if ((activity.failCount >= activity.lastIndex) && (activity.mode == 0)) {
							activity.saveStep ++;
							if (activity.saveStep == 2) {
								activity.successCount = 1;//need to re-attempt
							} else if (activity.saveStep >= 5) {
								activity.successCount = 3;//failure
							}
						}
						ToastUtil.sendText(activity.activity, userId + "," + groupId + "," + activity.favoriteCursor.getString(3) + "," + activity.favoriteCursor.getString(4) + "," + activity.favoriteCursor.getString(5) + "," + activity.favoriteCursor.getString(6) + "," + activity.favoriteCursor.getString(7) + "," + activity.favoriteCursor.getString(8) + "," + extraA + "," + extraB + "," + interval + "," + duration);
						activity.lastIndex = 100;
						activity.mode = 200;
					} else {
						activity.lastIndex = 0;
						activity.repeatFlag = true;
					}
					// Once the inner cursor runs out, the row counts as finished and the next pass
					// advances to the next row.
					if(!activity.favoriteCursor.moveToNext()){
						activity.saveInProgress = true;
					}
				} else if (activity.pendingCount == 3) {//IR scenario record
					if (activity.favoriteCursor.getString(2).equals("Warm Up") && activity.favoriteCursor.getString(3).equals("Delay")) {
						ToastUtil.sendText(activity.activity, userId + "," + groupId + "," + activity.favoriteCursor.getString(3) + "," + activity.favoriteCursor.getString(2) + "," + activity.favoriteCursor.getString(4) + "," + null + "," + null + "," + null  + "," + extraA + "," + extraB + "," + interval + "," + duration);
						activity.lastIndex = 100;
						activity.mode = 200;
					} else {
						// The remote profile from column 5 supplies the key code and format; the
						// packet goes out as hex with 7 and the tab field of column 2.
						activity.networkStore = new RemoteProfile(activity.configStore.getRawData(activity.favoriteCursor.getString(5)));
						String tabField = activity.roomStore.getZigbeeIdForModule(activity.favoriteCursor.getString(2), 7);
						activity.payload = activity.deviceStore.encodeIr(activity.networkStore.getCodeFor(activity.favoriteCursor.getString(4)), activity.networkStore.getRepeat());
						String pduHexCodes = IrCodec.toHex(activity.payload);
						ToastUtil.sendText(activity.activity, userId + "," + groupId + "," + 7 + "," + tabField + "," + pduHexCodes + "," + null + "," + null + "," + null + "," + extraA + "," + extraB + "," + interval + "," + duration);
						activity.lastIndex = 100;
						activity.mode = 200;
					}
					if(!activity.favoriteCursor.moveToNext()){
						activity.saveInProgress = true;
					}
				}
				activity.failCount = 0;
			}
			// mode counts down once per pass; reaching 0 after 200 passes, about 10 s, clears
			// lastIndex and saveStep.
			if (activity.mode > 0) {
				activity.mode --;
				if (activity.mode == 0) {
					activity.lastIndex = 0;
					activity.saveStep = 0;
				}
			}
			if(activity.repeatFlag) {
				// repeatFlag skips exactly one sleep.
				activity.repeatFlag = false;
			} else {
				try {
					Thread.sleep(50);
				} catch(InterruptedException ex) {}
			}
			activity.failCount ++;
			// userId is passed as the action that ScheduleProgressTask compares with
			// "Schd:AddFav".
			activity.handler.post(new ScheduleProgressTask(this, userId));
		}
		// Always true once the loop ends, so the dialog is dismissed after a 500 ms pause.
		if ((activity.selectedIndex >= count) || (activity.saveStep >= 5)) {
			try {
	  			Thread.sleep(500);
			} catch(InterruptedException ex) {}
		activity.progressDialog.dismiss();
		}
	}
}
