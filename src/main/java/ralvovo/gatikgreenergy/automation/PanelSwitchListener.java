/*
 * Sends a switch command to panelId, taking the switch number from the clicked view's id.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

// sends the switch command for the pressed view
class PanelSwitchListener implements View.OnClickListener {
    final Panel_Activity activity;
    PanelSwitchListener(Panel_Activity activity) {this.activity = activity;}

    public void onClick(View view) {
        // View ids are zero-based and switch numbers one-based: id 0 sends CMD:SW_1 and id 3 sends
        // CMD:SW_4.
        int relayNum = view.getId() + 1;
        CommandSender.sendUnicast(activity.activity, activity.panelId, "CMD:SW_" + relayNum);
        activity.vibrator.vibrate(Panel_Activity.vibrateMs);
    }
}
