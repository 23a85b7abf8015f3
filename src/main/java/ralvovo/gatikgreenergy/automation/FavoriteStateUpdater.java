package ralvovo.gatikgreenergy.automation;

/**
 * The status frame of the device being applied: its state bytes become the bytes the next step
 * merges into, and the step is done.
 */
class FavoriteStateUpdater implements Runnable {
	final FavoriteMessageHandler owner;
	private final char[] data;

	FavoriteStateUpdater(FavoriteMessageHandler owner, char[] data) {
		this.owner = owner;
		this.data = data;
	}

	@Override
	public void run() {
		try {
			// Frame: 16-char device id, ',', 2 hex digits of payload length, ',', then the payload
			// from offset 20.
			final String deviceId = PacketCodec.decodeString(this.data, 0, 16);
			final byte sep1 = PacketCodec.decodeByte((byte) this.data[16]);
			final String strDataLength = PacketCodec.decodeString(this.data, 17, 2);
			final byte sep2 = PacketCodec.decodeByte((byte) this.data[19]);

			if (sep1 == ',' && sep2 == ',') {
				if (owner.activity.applyRunning && deviceId.equals(owner.activity.settingsArray[4])) {
					owner.activity.baseBytes = PacketCodec.decodeBytes(this.data, 20, Integer.parseInt(strDataLength, 16));
					owner.activity.applyStep++;
					owner.activity.sentCount++;
					owner.activity.resendCount = 0;
					owner.activity.applyRunning = false;
					owner.activity.progressDialog.setProgress(owner.activity.sentCount);
				}
			}
		} catch (Exception exception) {
			CommandSender.showToast(owner.activity, R.string.STR_Toast_Conn_Error);
		}
	}
}
