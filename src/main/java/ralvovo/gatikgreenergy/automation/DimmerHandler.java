package ralvovo.gatikgreenergy.automation;

import android.os.Handler;
import android.os.Message;

// takes the dimmer's status frames and the link's status words
class DimmerHandler extends Handler {
	final DimmerActivity activity;

	DimmerHandler(DimmerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		if (message.arg1 <= 0) {
			return;
		}
		switch (message.what) {
		case 1:
			final char[] payload = (char[]) message.obj;
			// Layout: 16-char id, ',', two-digit hex length, ',', then level and settings flags.
			// Frames of other devices, or too short to hold both bytes, are passed over.
			if (message.arg1 > 21 && PacketCodec.decodeString(payload, 0, 16).equals(activity.dimmerId)) {
				try {
					byte delim1 = PacketCodec.decodeByte((byte) payload[16]);
					String lenStr = PacketCodec.decodeString(payload, 17, 2);
					byte delim2 = PacketCodec.decodeByte((byte) payload[19]);
					char[] statusData = PacketCodec.decodeChars(payload, 20, Integer.parseInt(lenStr, 16), 0);
					if (delim1 == ',' && delim2 == ',') {
						activity.level = statusData[0] & 0xff;
						activity.settingsFlags = statusData[1] & 0xff;
						activity.updateSettingsRow(true);
						activity.updateToggleIcons();
						// The bar takes touch once the dimmer has answered.
						activity.levelSeekBar.setEnabled(true);
						activity.levelSeekBar.setClickable(true);
						activity.levelSeekBar.setProgress(activity.level);
					}
				} catch (Exception e) {
					CommandSender.showToast(activity.activity, R.string.STR_Toast_UnknownError);
				}
			}
			break;
		case 2:
			String word = new String((char[]) message.obj);
			if (word.equals("PSTS")) {
				CommandSender.sendUnicast(activity.activity, activity.dimmerId, "CMD:PSTS");
			} else if (word.equals("NoZD")) {
				CommandSender.showToast(activity.activity, R.string.STR_Toast_No_Response);
			}
			activity.updateNetworkIcon();
			break;
		}
	}
}
