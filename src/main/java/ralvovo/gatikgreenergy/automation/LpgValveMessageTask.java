/*
 * Parses one LPG valve status frame on the UI thread. When the frame belongs to this screen's
 * valve, it copies the frame's state into the activity and redraws the controls.
 */
package ralvovo.gatikgreenergy.automation;

class LpgValveMessageTask implements Runnable {
    final LpgValveHandler handler;
    private final char[] payload;

    LpgValveMessageTask(LpgValveHandler handler, char[] chars) {
        this.handler = handler;
        this.payload = chars;
    }

    @Override
    public void run() {
        try {
            // Frame: 16-char id, ',', 2-char body length, ',', body: valve state, settings bits
            String head = PacketCodec.decodeString(this.payload, 0, 16);
            byte sep1 = PacketCodec.decodeByte((byte) this.payload[16]);
            String lenText = PacketCodec.decodeString(this.payload, 17, 2);
            byte sep2 = PacketCodec.decodeByte((byte) this.payload[19]);
            // The two length chars are read as a decimal count, so "02" gives a 2-char body.
            char[] body = PacketCodec.decodeChars(this.payload, 20, Integer.parseInt(lenText), 0);

            // 44 is the comma. Frames with wrong separators or another device's id change nothing.
            if (sep1 == 44 && sep2 == 44 && this.handler.activity.lpgId.equals(head)) {
                this.handler.activity.valveState = body[0] & 0xff;
                this.handler.activity.toggleState = body[1] & 0xff;
                this.handler.activity.updateValveButton();
                this.handler.activity.updateToggleIcons();
            }
        } catch (Exception e) {
            // A short payload, a non-numeric length or a body under two chars ends up here.
            CommandSender.showToast(this.handler.activity.activity, R.string.STR_Toast_UnknownError);
        }
    }
}
