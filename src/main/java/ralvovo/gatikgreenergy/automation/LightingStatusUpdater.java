/*
 * Decodes a lighting status frame and applies it to the panel that owns the handler. The frame
 * must name the panel's own device. A long enough payload fills the 60 light-state bytes and the
 * flags byte. The panel's labels, light states and flags views are then redrawn.
 */
package ralvovo.gatikgreenergy.automation;

class LightingStatusUpdater implements Runnable {
    private final char[] data;

    LightingStatusUpdater(LightingPanelMessageHandler owner, char[] data) {
        super();
        this.owner = owner;
        this.data = data;
    }

    final LightingPanelMessageHandler owner;

    @Override
    public void run() {
        try {
            // Frame layout: a 16-char device id, a separator at 16, a 2-digit hex payload length
            // at 17-18, a separator at 19, and the payload from 20.
            final String deviceId = PacketCodec.decodeString(this.data, 0, 16);
            final byte sep1 = PacketCodec.decodeByte((byte) this.data[16]);
            final String strDataLength = PacketCodec.decodeString(this.data, 17, 2);
            final byte sep2 = PacketCodec.decodeByte((byte) this.data[19]);
            // The length is hex, so "3D" means 61. It is decoded before the separators are
            // checked, so a malformed header ends in the catch.
            final char[] responseBuffer =
                    PacketCodec
                            .decodeChars(this.data, 20, Integer.parseInt(strDataLength, 16), 0);

            // Both separators must be commas, and frames for another device id are ignored.
            if (sep1 == ',' && sep2 == ',') {
                if (owner.activity.deviceId.equals(deviceId)) {
                    // Only a payload longer than 60 chars updates state. Chars 0-59 become
                    // lightStates, and char 60 becomes flags, masked to 0-255. Shorter payloads
                    // still redraw from the existing state.
                    if (Integer.parseInt(strDataLength, 16) > 60) {

                        for (int i = 0; i < 60; i++)
                            owner.activity.lightStates[i] = (byte) responseBuffer[i];
                        owner.activity.flags = responseBuffer[60] & 0xff;
                    }
                    owner.activity.refreshLabels(true);
                    owner.activity.updateLightStates();
                    owner.activity.updateFlags();
                }
            }
        } catch (Exception exception) {
            // Any failure, such as bad hex or a frame too short, shows a connection-error toast
            // instead of crashing.
            CommandSender.showToast(owner.activity.activity, R.string.STR_Toast_Conn_Error);
        }
    }
}
