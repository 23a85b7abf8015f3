/*
 * Decodes one reply frame from the door lock. If the frame names this screen's lock, it stores the
 * reported lock state and settings flags, then refreshes the settings row, lock buttons and toggle
 * icons.
 */
package ralvovo.gatikgreenergy.automation;

class DoorLockReplyTask implements Runnable {
    final DoorLockHandler handler;
    private final char[] payload;

    DoorLockReplyTask(DoorLockHandler handler, char[] chars) {
        this.handler = handler;
        this.payload = chars;
    }

    @Override
    public void run() {
        try {
            // Frame: 16-char id, ',', 2-char body length, ',', body
            String head = PacketCodec.decodeString(this.payload, 0, 16);
            // Casting the char to byte keeps only its low 8 bits before decoding.
            byte sep1 = PacketCodec.decodeByte((byte) this.payload[16]);
            String lenText = PacketCodec.decodeString(this.payload, 17, 2);
            byte sep2 = PacketCodec.decodeByte((byte) this.payload[19]);
            // The decoded length text is parsed as decimal, so a length field reading 05 takes
            // five body characters starting at index 20.
            char[] body = PacketCodec.decodeChars(this.payload, 20, Integer.parseInt(lenText), 0);

            if (sep1 == 44 && sep2 == 44 && this.handler.activity.doorLockId.equals(head)) {
                // Both values are masked to 0..255; a body shorter than two characters throws and
                // ends in the catch below.
                this.handler.activity.lockState = body[0] & 0xff;
                this.handler.activity.settingsFlags = body[1] & 0xff;
                this.handler.activity.updateSettingsRow(true);
                this.handler.activity.updateLockButtons();
                this.handler.activity.updateToggleIcons();
            }
        } catch (Exception e) {
            // Any parse failure, such as a short payload or a non-numeric length, shows this toast
            // and leaves the screen state unchanged.
            CommandSender.showToast(this.handler.activity.activity, R.string.STR_Toast_Conn_Error);
        }
    }
}
