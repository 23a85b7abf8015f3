/*
 * Parses one comma-separated hub reply and updates the scheduler screen. The first field picks the
 * case: STFV rebuilds the favourite name list, FVDEL and FVMod report the result and ask for the
 * list again on success, FVAdd passes success to setPendingState, and INFO loads one schedule's
 * date, time, repeat and status into the form. Any exception while parsing, such as a missing
 * field or a non-number, shows an unknown-error toast.
 */
package ralvovo.gatikgreenergy.automation;

import java.util.ArrayList;
import java.util.List;

class SchedulerResponseTask implements Runnable {
	final SchedulerHandler handler;
	private final char[] data;
	private final int length;
	
	SchedulerResponseTask(SchedulerHandler handler, char[] data, int length) {
		this.handler = handler;
		this.data = data;
		this.length = length;
	}

	@Override
	public void run() {
		int index = 1;
		try {
			List<String> favNames = new ArrayList<String>();
			String respData = PacketCodec.decodeString(data, 0, length);
			String[] fields = respData.split(",");//Command,Name,Value,Name,Value......
			// An empty reply or one like ",x" gives an empty first field, and the task returns
			// with no message.
			if (fields[0] == null || fields[0].length() <= 0)
				return;
			if (fields[0].equals("STFV")) {
				// For "STFV,A,1,B" favNames becomes [A, B, None] and items [1]. split never yields null,
				// so the loop ends only when indexing past the array throws.
				handler.activity.items.clear();  
				try {
					// A bare "STFV" fails here when reading past the array and lands in the catch,
					// so the list is just [None].
					if (fields[1] != null) {
						favNames.add(fields[1]);
						index = 2;
					}
					// value and name alternate until the fields run out
					while (fields[index] != null) {
						handler.activity.items.add(fields[index++]);
						favNames.add(fields[index++]);
					}
				} catch (Exception e) {
					// "None" ends every list, so a new schedule can be started whatever the hub holds.
					favNames.add("None");
				}
				handler.activity.populateFavNames(favNames);
				handler.activity.setFavNamesListener();
			} else if (fields[0].equals("FVDEL")) { 
				// A reply with no second field throws here and shows the unknown-error toast.
				if (fields[1].equals("Success")) {
					CommandSender.showToast(handler.activity.activity, R.string.STR_Toast_DeleteOK);
					CommandSender.sendText(handler.activity.activity, "Schd:GetList");
				} else {
					CommandSender.showToast(handler.activity.activity, R.string.STR_Toast_DeleteFail);
				}
			} else if (fields[0].equals("FVMod")) {
				if (fields[1].equals("Success")) {
					CommandSender.showToast(handler.activity.activity, R.string.STR_Toast_UpdateOK);
					CommandSender.sendText(handler.activity.activity, "Schd:GetList");
				} else {
					CommandSender.showToast(handler.activity.activity, R.string.STR_Toast_UpdateFail);
				}
			} else if (fields[0].equals("FVAdd")) {
				if (fields[1].equals("Success")) {
					handler.activity.setPendingState();
				} else {
					CommandSender.showToast(handler.activity.activity, R.string.STR_Toast_AddFailed);
				}
			} else if (fields[0].equals("INFO")) {
				handler.activity.panelId = fields[1];
				handler.activity.roomName = fields[2];
				// For "INFO,d,t,82,1", setDaysState gets 82>>4 = 5, repeatIndex keeps 82 & 0x0F =
				// 2, and statusIndex becomes 1.
				handler.activity.repeatIndex = Integer.parseInt(fields[3]);
				handler.activity.setDaysState(false, (handler.activity.repeatIndex>>4));
				handler.activity.repeatIndex &= 0x0F;
				handler.activity.statusIndex = Integer.parseInt(fields[4]);
				// The date and time are shown joined by one space, and the controls stay locked
				// until edit is pressed.
				handler.activity.dateTimeInput.setText(handler.activity.panelId +" "+handler.activity.roomName);
				handler.activity.setControlsEnabled(false);
			}
		} catch(Exception ex) {
			CommandSender.showToast(handler.activity.activity, R.string.STR_Toast_UnknownError);
		}
	}
}
