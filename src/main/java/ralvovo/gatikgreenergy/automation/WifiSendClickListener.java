/*
 * Reads the SSID and password from the owner's fields, trims them, and sends them by unicast to
 * the selected device once both pass a length check. Vibration comes first, on every click.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

class WifiSendClickListener implements View.OnClickListener {
    final ConfigRoom_Activity owner;

    WifiSendClickListener(ConfigRoom_Activity owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.vibrator.vibrate(ConfigRoom_Activity.vibrateMs);

        String ssid = owner.wifiSsidField.getText().toString().trim();
        String password = owner.wifiPasswordField.getText().toString().trim();

        // After trim() both values are non-null, so only the 4-character minimum decides. The SSID
        // is tested first, so a short SSID hides a short password.
        if ((ssid != null) && (ssid.length() < 4)) {
            CommandSender.showToast(owner.activity, R.string.STR_Toast_WifiSSID);
        }
        else if ((password != null) && (password.length() < 4)) {
            CommandSender.showToast( owner.activity, R.string.STR_Toast_WifiPassword);
        }
        else {
            // Sent as "SSID:<ssid>,<password>" by unicast. selectedDeviceId must be 16 characters.
            if ((owner.selectedDeviceId != null) && (owner.selectedDeviceId.length() == 16)) {
                // The payload is "SSID:<ssid>,<password>". A selectedDeviceId that is null or not
                // 16 characters long shows a toast instead.
                CommandSender.sendUnicast( owner.activity,owner.selectedDeviceId, "SSID:"+ssid+","+password);
            }
            else
                CommandSender.showToast( owner.activity, R.string.STR_Toast_DeleteFail);
        }
    }
}
