package ralvovo.gatikgreenergy.automation;

import ralvovo.remote.IrCodec;
import ralvovo.remote.RemoteProfile;

/**
 * Sends each schedule row as one comma-separated command. It sleeps between passes and posts UI
 * work through activity.handler, so it is meant for a worker thread.
 */
class ScheduleSendTask implements Runnable {
	final Config_Scheduler_Activity activity;
	private final String command, scenarioName, extraA, extraB;
	private final int count, repeat, status;

	ScheduleSendTask(Config_Scheduler_Activity activity, int count, String command, String scenarioName, String extraA, String extraB, int repeat, int status) {
		this.activity = activity;
		this.count = count;
		this.command = command;
		this.scenarioName = scenarioName;
		this.extraA = extraA;
		this.extraB = extraB;
		this.repeat = repeat;
		this.status = status;
	}

	@Override
	public void run() {
		// Ends when all count rows are done or attempts reaches 5.
		while ((activity.rowIndex < count) && (activity.attempts < 5)) {
			// rowDone marks the current row finished. The next row is read before
			// moveToNext, and rowKind records its kind: 1 delay, 2 room favourite, 3 IR
			// scenario, 0 a favourite or scenario with no entries (nothing to send).
			if (activity.rowDone) {
				activity.rowDone = false;
				activity.rowIndex++;
				if (count > activity.rowIndex) {
					if (activity.favoriteCursor != null) activity.favoriteCursor.close();
					if (activity.scheduleCursor.getString(2).equals("Warm Up") && activity.scheduleCursor.getString(3).equals("Delay")) {
						// A delay row is sent at once; sendWait 100 and holdPasses 200 then hold off
						// the next send.
						activity.rowKind = 1;
						CommandSender.sendText(activity.activity, command + "," + scenarioName + "," + activity.scheduleCursor.getString(3) + "," + activity.scheduleCursor.getString(2) + "," + activity.scheduleCursor.getString(4) + "," + null + "," + null + "," + null  + "," + extraA + "," + extraB + "," + repeat + "," + status);
						activity.sendWait = 100;
						activity.holdPasses = 200;
					} else if (activity.scheduleCursor.getString(2).equals("Room Favourite")) {
						activity.favoriteCursor = activity.favoriteStore.getFavouriteEntries(activity.scheduleCursor.getString(3), activity.scheduleCursor.getString(4));
						activity.rowKind = activity.favoriteCursor.moveToFirst() ? 2 : 0;
						activity.rowDone = (activity.rowKind == 0);
					} else if (activity.scheduleCursor.getString(2).equals("IR Scenario")) {
						activity.favoriteCursor = activity.scenarioStore.getScenarioRows(activity.scheduleCursor.getString(4));
						activity.rowKind = activity.favoriteCursor.moveToFirst() ? 3 : 0;
						activity.rowDone = (activity.rowKind == 0);
					}
				}
				if (activity.rowIndex >= count) {
					activity.saveResult = 2;//success
				}
				activity.passesSinceSend = 0;
				activity.scheduleCursor.moveToNext();
			}
			// passesSinceSend counts passes since the last send. With sendWait 100 and 50 ms sleeps,
			// the next send comes after about 5 s.
			if (activity.passesSinceSend > activity.sendWait) {
				if (activity.rowKind == 1) {
					activity.rowDone = true;
				} else if (activity.rowKind == 2) {//room favourite record
					if (activity.favoriteCursor.getString(4) != null) {
						// Attempts count only while holdPasses is 0; at 2 a re-attempt notice is queued,
						// and at 5 failure is flagged and the loop ends.
						if ((activity.passesSinceSend >= activity.sendWait) && (activity.holdPasses == 0)) {
							activity.attempts ++;
							if (activity.attempts == 2) {
								activity.saveResult = 1;//need to re-attempt
							} else if (activity.attempts >= 5) {
								activity.saveResult = 3;//failure
							}
						}
						CommandSender.sendText(activity.activity, command + "," + scenarioName + "," + activity.favoriteCursor.getString(3) + "," + activity.favoriteCursor.getString(4) + "," + activity.favoriteCursor.getString(5) + "," + activity.favoriteCursor.getString(6) + "," + activity.favoriteCursor.getString(7) + "," + activity.favoriteCursor.getString(8) + "," + extraA + "," + extraB + "," + repeat + "," + status);
						activity.sendWait = 100;
						activity.holdPasses = 200;
					} else {
						activity.sendWait = 0;
						activity.skipSleep = true;
					}
					// Once the inner cursor runs out, the row counts as finished and the next pass
					// advances to the next row.
					if(!activity.favoriteCursor.moveToNext()){
						activity.rowDone = true;
					}
				} else if (activity.rowKind == 3) {//IR scenario record
					if (activity.favoriteCursor.getString(2).equals("Warm Up") && activity.favoriteCursor.getString(3).equals("Delay")) {
						CommandSender.sendText(activity.activity, command + "," + scenarioName + "," + activity.favoriteCursor.getString(3) + "," + activity.favoriteCursor.getString(2) + "," + activity.favoriteCursor.getString(4) + "," + null + "," + null + "," + null  + "," + extraA + "," + extraB + "," + repeat + "," + status);
						activity.sendWait = 100;
						activity.holdPasses = 200;
					} else {
						// The remote profile from column 5 supplies the key code and format; the
						// packet goes out as hex with 7 and the tab field of column 2.
						activity.remoteProfile = new RemoteProfile(activity.remoteStore.getRawData(activity.favoriteCursor.getString(5)));
						String tabField = activity.roomStore.getZigbeeIdForModule(activity.favoriteCursor.getString(2), 7);
						activity.payload = activity.irCodec.encodeIr(activity.remoteProfile.getCodeFor(activity.favoriteCursor.getString(4)), activity.remoteProfile.getRepeat());
						String pduHexCodes = IrCodec.toHex(activity.payload);
						CommandSender.sendText(activity.activity, command + "," + scenarioName + "," + 7 + "," + tabField + "," + pduHexCodes + "," + null + "," + null + "," + null + "," + extraA + "," + extraB + "," + repeat + "," + status);
						activity.sendWait = 100;
						activity.holdPasses = 200;
					}
					if(!activity.favoriteCursor.moveToNext()){
						activity.rowDone = true;
					}
				}
				activity.passesSinceSend = 0;
			}
			// holdPasses counts down once per pass; reaching 0 after 200 passes, about 10 s, clears
			// sendWait and attempts.
			if (activity.holdPasses > 0) {
				activity.holdPasses --;
				if (activity.holdPasses == 0) {
					activity.sendWait = 0;
					activity.attempts = 0;
				}
			}
			if(activity.skipSleep) {
				// skipSleep skips exactly one sleep.
				activity.skipSleep = false;
			} else {
				try {
					Thread.sleep(50);
				} catch(InterruptedException ex) {}
			}
			activity.passesSinceSend ++;
			// command is passed as the action that ScheduleProgressTask compares with
			// "Schd:AddFav".
			activity.handler.post(new ScheduleProgressTask(this, command));
		}
		// Always true once the loop ends, so the dialog is dismissed after a 500 ms pause.
		if ((activity.rowIndex >= count) || (activity.attempts >= 5)) {
			try {
	  			Thread.sleep(500);
			} catch(InterruptedException ex) {}
		activity.progressDialog.dismiss();
		}
	}
}
