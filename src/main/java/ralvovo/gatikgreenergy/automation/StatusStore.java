package ralvovo.gatikgreenergy.automation;

import java.util.HashMap;

/**
 * The last status bytes that the hub reported for each device id.
 */
class StatusStore {

    final HashMap<String, byte[]> states = new HashMap<String, byte[]>();

    // a status frame is "<16-char id>,<2 hex digits length>,<state bytes>"
    void update(char[] frame) {
        try {
            if (frame.length > 20 && PacketCodec.decodeString(frame, 16, 1).equals(",")) {
                int length = Integer.parseInt(PacketCodec.decodeString(frame, 17, 2), 16);
                states.put(PacketCodec.decodeString(frame, 0, 16), PacketCodec.decodeBytes(frame, 20, length));
            }
        } catch (Exception bad_frame) {
        }
    }
}
