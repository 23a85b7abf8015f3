package ralvovo.gatikgreenergy.automation;

class DoorLockReplyTask implements Runnable {
    final DoorLockConnection session;
    private final char[] payload;

    DoorLockReplyTask(DoorLockConnection connection, char[] chars) {
        this.session = connection;
        this.payload = chars;
    }

    @Override
    public void run() {
        try {
            // Frame: 16-char id, ',', 2-char body length, ',', body
            String head = PacketCodec.decodeString(this.payload, 0, 16);
            byte sep1 = PacketCodec.decodeByte((byte) this.payload[16]);
            String lenText = PacketCodec.decodeString(this.payload, 17, 2);
            byte sep2 = PacketCodec.decodeByte((byte) this.payload[19]);
            char[] body = PacketCodec.decodeChars(this.payload, 20, Integer.parseInt(lenText), 0);

            if (sep1 == 44 && sep2 == 44 && this.session.activity.doorLockId.equals(head)) {
                this.session.activity.lockState = body[0] & 0xff;
                this.session.activity.settingsFlags = body[1] & 0xff;
                this.session.activity.updateSettingsRow(true);
                this.session.activity.updateLockButtons();
                this.session.activity.updateToggleIcons();
            }
        } catch (Exception e) {
            ToastUtil.showToast(this.session.activity.activity, R.string.STR_Toast_Conn_Error);
        }
    }
}
