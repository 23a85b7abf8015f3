/*
 * On each connectivity broadcast, records the current transport in DeviceConnection.mode (1 for
 * Wi-Fi, 2 for mobile, 0 for none). It resets the activity's server connection only when that mode
 * differs from the last one seen.
 */
package ralvovo.gatikgreenergy.automation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NetworkStateReceiver extends BroadcastReceiver {

    final MainActivity activity;

    NetworkStateReceiver(MainActivity mainActivity) {
        super();
        activity = mainActivity;
    }

    public void onReceive(Context context, Intent intent) {
        if (activity.isWifiConnected()) {
            DeviceConnection.mode = 1;
            // A Wi-Fi connection also clears the retry count and refreshes the stored SSID.
            DeviceConnection.retryCount = 0;
            Constants.wifiSsid = activity.getWifiSsid();
        } else if (activity.isMobileConnected()) {
            DeviceConnection.mode = 2;
        } else {
            DeviceConnection.mode = 0;
        }
        if (DeviceConnection.mode != DeviceConnection.lastMode) {
            DeviceConnection.lastMode = DeviceConnection.mode;
            activity.serverConnection.reset();
        }
    }
}
