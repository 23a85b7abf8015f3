/*
 * Toggles the DLight setting on the panel using bit value 32 of settingsState. It behaves the same
 * as PanelDLightLabelListener.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

// dlight button listener
class PanelDLightListener implements View.OnClickListener {
    final Panel_Activity activity;
    PanelDLightListener(Panel_Activity activity) {this.activity = activity;}
    public void onClick(View view) {
        // settingsState is only read here, and it is refreshed when PanelResponseParser handles a
        // status frame.
        if ((activity.settingsState & 32) == 0) {
            CommandSender.sendUnicast(activity.activity, activity.panelId, "CMD:DLON");
            activity.vibrator.vibrate(Panel_Activity.vibrateMs);
        } else {
            CommandSender.sendUnicast(activity.activity, activity.panelId, "CMD:DLOF");
            activity.vibrator.vibrate(Panel_Activity.vibrateMs);
        }
    }
}
