/*
 * Parses a comma-separated serial reply for the room configuration screen. An SN reply rebuilds
 * the device list and device spinner, labelling each device id with its room name from the room
 * database. A reply from the selected device that reports SSID:Done shows a saved toast.
 */
package ralvovo.gatikgreenergy.automation;

import java.util.ArrayList;
import java.util.List;

class SerialResponseParser implements Runnable {
    private final char[] data;
    private final int length;

    SerialResponseParser(ConfigRoomHandler owner, char[] data, int length) {
        super();
        this.owner = owner;
        this.data = data;
        this.length = length;
    }

    final ConfigRoomHandler owner;

    @Override
    public void run() {
        try {
            List<String> codeList = new ArrayList<String>();

            // Only the first length chars are decoded before the reply is split on commas.
            final String[] msg = PacketCodec.decodeString(this.data, 0, this.length).split(",");

            // For an SN reply, field 1 is a name prefix and fields 2 onward are device ids.
            if (msg[0] != null && msg[0].equals("SN")) {

                if (msg[1] != null) {

                    int i = 2;

                    // The old list is cleared first, so devices holds only this reply's entries.
                    owner.activity.devices.clear();
                    // The device list ends at a null entry or at the end of the array
                    try {
                        for (; msg[i] != null; i++) {
                            final DeviceEntry deviceEntry = new DeviceEntry();

                            final String room =
                                    owner.activity.roomDatabase.getRoomNameByZigbeeId(msg[i]);
                            // Devices are numbered from 1, because i starts at 2. With prefix P,
                            // the first device gets the label "P - 1 ( room )".
                            deviceEntry.label = msg[1] + " - " + (i - 1) + " ( " + room + " )";
                            deviceEntry.deviceId = msg[i];
                            owner.activity.devices.add(deviceEntry);
                            codeList.add(deviceEntry.label);
                        }
                    } catch (Exception e) {
                        // If the very first read fails, i is still 2 and a placeholder entry is
                        // shown. A later failure keeps the entries already gathered.
                        if (i == 2)
                            codeList.add("No Device Found");
                    }
                    // The spinner is filled before it is initialised, and both happen even when
                    // the list is empty.
                    owner.activity.populateDeviceSpinner(codeList);
                    owner.activity.initDeviceSpinner();

                }
            } else if (msg[0] != null && msg[0].equals(owner.activity.selectedDeviceId) && msg[2] != null) {
                if (msg[2].equals("SSID:Done"))
                    CommandSender.showToast(owner.activity.activity, R.string.STR_Toast_SSIDSaved);
            }
        } catch (Exception exception) {
            // Any other failure, such as too few fields, shows an unknown-error toast.
            CommandSender.showToast(owner.activity.activity, R.string.STR_Toast_UnknownError);
        }
    }
}
