package ralvovo.gatikgreenergy.automation;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

// takes the mood light's status frames and the link's status words
class MoodLightsHandler extends Handler {
	final MoodLights_Activity activity;

	MoodLightsHandler(MoodLights_Activity activity) {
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
			// Layout: 16-char id, ',', two-digit hex length, ',', then mode, red, green, blue,
			// brightness (the colour's alpha), speed, settings flags and power. Frames of other
			// devices are passed over.
			if (message.arg1 > 21 && PacketCodec.decodeString(payload, 0, 16).equals(activity.rgbId)) {
				try {
					byte delim1 = PacketCodec.decodeByte((byte) payload[16]);
					String lenStr = PacketCodec.decodeString(payload, 17, 2);
					byte delim2 = PacketCodec.decodeByte((byte) payload[19]);
					char[] statusData = PacketCodec.decodeChars(payload, 20, Integer.parseInt(lenStr, 16), 0);
					if (delim1 == ',' && delim2 == ',') {
						activity.currentMode = statusData[0] & 0xff;
						int color = Color.argb(statusData[4] & 0xff, statusData[1] & 0xff,
								statusData[2] & 0xff, statusData[3] & 0xff);
						// settingFromStatus keeps the picker's echo of this colour from being sent back.
						activity.settingFromStatus = true;
						activity.colorPicker.setColor(color);
						activity.colorPicker.setOldCenterColor(color);
						activity.settingFromStatus = false;
						activity.speedSeekBar.setProgress(statusData[5] & 0xff);
						activity.settingsFlags = statusData[6] & 0xff;
						activity.powerOn = statusData[7] != 0;
						activity.updateModeButtons();
						activity.updateSettingToggles();
						activity.storeSettings(true);
						activity.setControlsEnabled(activity.powerOn);
					}
				} catch (Exception e) {
					CommandSender.showToast(activity.activity, R.string.STR_Toast_UnknownError);
				}
			}
			break;
		case 2:
			String word = new String((char[]) message.obj);
			if (word.equals("PSTS")) {
				CommandSender.sendUnicast(activity.activity, activity.rgbId, "CMD:PSTS");
			} else if (word.equals("NoZD")) {
				CommandSender.showToast(activity.activity, R.string.STR_Toast_No_Response);
			}
			activity.updateNetworkIcon();
			break;
		}
	}
}
