/*
 * Parses one driver status frame. If the frame belongs to this screen's driver, it stores the four
 * body values and redraws the table row, the panel buttons and the toggle icons.
 */
package ralvovo.gatikgreenergy.automation;

class DriverMessageTask implements Runnable {
    final DriverHandler handler;
    private final char[] payload;

    DriverMessageTask(DriverHandler driverHandler, char[] chars) {
        this.handler = driverHandler;
        this.payload = chars;
    }

    @Override
    public void run() {
        // A frame under 20 characters, a non-numeric length or any index past an array's end
        // throws, and the catch shows the unknown-error toast.
        try {
            // Frame: 16-char id, ',', 2-char body length, ',', body
            String head = PacketCodec.decodeString(this.payload, 0, 16);
            byte sep1 = PacketCodec.decodeByte((byte) this.payload[16]);
            String lenText = PacketCodec.decodeString(this.payload, 17, 2);
            byte sep2 = PacketCodec.decodeByte((byte) this.payload[19]);
            // The length is read as a decimal number, so "04" yields four body characters.
            char[] body = PacketCodec.decodeChars(this.payload, 20, Integer.parseInt(lenText), 0);

            // Each separator must decode to 44, a comma; frames for another id change nothing.
            if (sep1 == 44 && sep2 == 44 && this.handler.activity.driverZid.equals(head)) {
                // Masking with 0xff keeps each stored value in 0..255.
                this.handler.activity.stateBits = body[0] & 0xff;
                this.handler.activity.onTime = body[1] & 0xff;
                this.handler.activity.offTime = body[2] & 0xff;
                this.handler.activity.settingsFlags = body[3] & 0xff;
                this.handler.activity.updateTableRow();
                this.handler.activity.updatePanelButtons();
                this.handler.activity.updateToggleIcons();
            }
        } catch (Exception e) {
            this.handler.activity.showCustomToast(R.string.STR_Toast_UnknownError);
        }
    }
}
