/*
 * Applies hub messages to the gate screen and drops any message whose arg1 is zero or less. A what
 * of 1 is a status frame from the gate: when it is addressed to gateId, its first two body bytes
 * become gateState and allSettings, which the click listeners read, and the screen is then
 * redrawn. A what of 2 is a status word that can ask the gate for fresh status or report that no
 * answer came.
 */
package ralvovo.gatikgreenergy.automation;

import android.os.Handler;
import android.os.Message;

class GateHandler extends Handler {
	final Gate_Activity activity;

	GateHandler(Gate_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		if (message.arg1 <= 0)
			return;
		switch (message.what) {
			case 1:
				// Frame: 16-char id, ',', 2-char body length, ',', body. Body byte 0 is the
				// position bits, byte 1 the settings bits.
				char[] payload = (char[]) message.obj;
				try {
					String head = PacketCodec.decodeString(payload, 0, 16);
					byte sep1 = PacketCodec.decodeByte((byte) payload[16]);
					String lenText = PacketCodec.decodeString(payload, 17, 2);
					byte sep2 = PacketCodec.decodeByte((byte) payload[19]);
					// The length field is parsed as decimal, so "10" means ten chars. Decoding
					// runs before the id check, so a malformed frame of any id ends in the catch.
					char[] body = PacketCodec.decodeChars(payload, 20, Integer.parseInt(lenText), 0);
					// 44 is the character code of ','.
					if (sep1 == 44 && sep2 == 44 && activity.gateId.equals(head)) {
						// Masking with 0xff keeps each value in the range 0..255.
						activity.gateState = body[0] & 0xff;
						activity.allSettings = body[1] & 0xff;
						activity.syncParams(true);
						activity.updateGateButtons();
						activity.updateSettingsToggles();
					}
				} catch (Exception e) {
					activity.showToast(R.string.STR_Toast_UnknownError);
				}
				break;
			case 2:
				// obj is a status word. Only "PSTS" and "NoZD" trigger an action.
				String word = new String((char[]) message.obj);
				if (word.equals("PSTS")) {
					CommandSender.sendUnicast(activity.activity, activity.gateId, "CMD:PSTS");
				} else if (word.equals("NoZD")) {
					activity.showToast(R.string.STR_Toast_No_Response);
				}
				// This runs for every status word, whether or not the word was acted on.
				activity.updateNetworkIcon();
				break;
		}
	}
}
