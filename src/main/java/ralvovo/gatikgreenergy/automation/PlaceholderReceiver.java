/*
 * Broadcast receiver holding a MainActivity reference; its onReceive ignores every broadcast it
 * gets.
 */
package ralvovo.gatikgreenergy.automation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PlaceholderReceiver extends BroadcastReceiver {

    final MainActivity activity;

    PlaceholderReceiver(MainActivity mainActivity) {
        super();
        activity = mainActivity;
    }

    public void onReceive(Context context, Intent intent) {
    }
}
