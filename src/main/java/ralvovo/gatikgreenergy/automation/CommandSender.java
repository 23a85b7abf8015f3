package ralvovo.gatikgreenergy.automation;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Provides common utility methods for displaying custom toasts and sending messages to the server.
 */
public class CommandSender {

    /**
     * Displays a custom toast message.
     *
     * @param activity the current activity context
     * @param resourceId the string resource ID for the toast message
     */
    public static void showToast(Activity activity, int resourceId) {

        LayoutInflater inflater = activity.getLayoutInflater();
        View toastView = inflater.inflate(R.layout.custom_toast_boarder,
                (ViewGroup) activity.findViewById(R.id.toast_layout_id));

        TextView textView = (TextView) toastView.findViewById(R.id.customToastTextId);
        textView.setText(resourceId);

        Toast toast = new Toast(activity);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastView);
        toast.show();
    }

    /**
     * Sends a command string to the server if connected.
     *
     * @param activity the current activity context
     * @param status the command string to send
     */
    public static void sendText(Activity activity, String status) {
        // Queues "  SR " plus the text when connected. Otherwise a toast is shown. Encoding errors
        // are swallowed.
        try {
            if (DeviceConnection.connected) {
                DeviceConnection.setData(PacketCodec.encodeString("  SR " + status), true);
            } else {
                    showToast(activity, R.string.STR_Toast_Server_NC);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Sends a unicast message followed by encoded bytes to the given 16 character address if connected.
     *
     * @param activity the current activity context
     * @param address the destination address
     * @param status the message text
     * @param shortData the bytes appended after the message text
     */
    public static void sendUnicastBytes(Activity activity, String address, String status, byte[] shortData) {
        // The length field is the hex of text length plus extra bytes, zero padded to at least two
        // digits. Examples: 5 + 3 gives "08", and 200 + 0 gives "c8" in lower case. Totals above
        // 255 give three digits.
        String hexLength = Integer.toHexString(status.length() + shortData.length);
        while (hexLength.length() < 2)
            hexLength = "0" + hexLength;

        // Only an address of exactly 16 characters is sent. Otherwise the method returns silently,
        // with no toast.
        if ((address == null) || (address.length() != 16))
            return;

        try {
            if (DeviceConnection.connected) {
                if (address != null)
                {
                    byte[] byteData = null;
                    byte[] data = null;

                    byteData = PacketCodec.encodeString("  ZB AT+UCASTB:" + hexLength + "," +address + "\r" + status);

                    // The header is copied first. Each extra byte is then passed through
                    // encodeByte and appended after it.
                    data = new byte[byteData.length + shortData.length];

                    System.arraycopy(byteData,0,data,0,byteData.length);

                    if ((shortData != null) && (shortData.length > 0))
                    {
                        for (int i=0;i<shortData.length;i++)
                        {
                            data[byteData.length + i] = PacketCodec.encodeByte(shortData[i]);
                        }
                    }

                    DeviceConnection.setData(data, true);
                }
            } else {
                    showToast(activity, R.string.STR_Toast_Server_NC);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Sends a unicast message to the given 16 character address if connected.
     *
     * @param activity the current activity context
     * @param address the destination address
     * @param status the message text
     */
    public static void sendUnicast(Activity activity, String address, String status) {
        // Same two-digit hex length as above. For example, "CMD:TEST" has length 8 and gives "08".
        String hexLength = Integer.toHexString(status.length());
        while (hexLength.length() < 2)
            hexLength = "0" + hexLength;

        if ((address == null) || (address.length() != 16))
            return;

        try {
            if (DeviceConnection.connected) {
                DeviceConnection.setData(PacketCodec.encodeString("  ZB AT+UCASTB:" + hexLength + "," +address + "\r" + status), true);

            } else {
                    showToast(activity, R.string.STR_Toast_Server_NC);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Unlike the other senders, there is no connected check and no toast here.
     */
    public static void sendCommand(String command) {
        try {
            DeviceConnection.setData(PacketCodec.encodeString("  SR " + command), true);
        } catch (Exception ex) {
        }
    }

    public static boolean isServerReady() {
        return DeviceConnection.connected;
    }

    /**
     * Sends a status command to the server if connected.
     *
     * @param activity the current activity context
     * @param status the status string to include
     */
    public static void sendStatus(Activity activity, String status) {
        try {
            if (DeviceConnection.connected) {
                DeviceConnection.setData(PacketCodec.encodeString("  SR " + status), true);
            } else {
                    showToast(activity, R.string.STR_Toast_Server_NC);
            }
        } catch (Exception ex) {
        }
    }

    public static void sendWifiConfig(Activity activity, String address, String ssid, byte[] data) {
        // The length is padded to three hex digits. For example, 20 bytes gives "014".
        String hexLength = Integer.toHexString(data.length);
        while (hexLength.length() < 3)
            hexLength = "0" + hexLength;

        try {
            if (DeviceConnection.connected) {
                // A null address sends nothing and shows no toast.
                if (address != null)
                {
                    byte[] byteData = null;
                    byte[] pwdData = null;

                    byteData = PacketCodec.encodeString("  WIFI:"+address+","+ssid+","+hexLength+",");

                    pwdData = new byte[byteData.length + data.length];

                    System.arraycopy(byteData,0,pwdData,0,byteData.length);

                    // The ssid travels in the encoded header. The data bytes are encoded one by
                    // one with encodeByte and appended.
                    if ((data != null) && (data.length > 0))
                    {
                        for (int i=0;i<data.length;i++)
                        {
                            pwdData[byteData.length + i] = PacketCodec.encodeByte(data[i]);
                        }
                    }

                    DeviceConnection.setData(pwdData, true);
                }
            }
            else {
                showToast(activity, R.string.STR_Toast_Server_NC);
            }
        } catch (Exception ex) {
        }

    }


}
