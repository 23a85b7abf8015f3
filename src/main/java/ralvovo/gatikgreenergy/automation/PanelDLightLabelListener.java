/*
 * Toggles the DLight setting on the panel. Bit value 32 of settingsState gives the current state,
 * and the opposite command is sent. It behaves the same as PanelDLightListener.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

// dlight button listener
class PanelDLightLabelListener implements View.OnClickListener {
    final Panel_Activity activity;
    PanelDLightLabelListener(Panel_Activity activity) {this.activity = activity;}
    public void onClick(View view) {
        // A clear bit sends CMD:DLON and a set bit sends CMD:DLOF. The bit itself is left
        // unchanged.
        if ((activity.settingsState & 32) == 0) {
            CommandSender.sendUnicast(activity.activity, activity.panelId, "CMD:DLON");
            activity.vibrator.vibrate(Panel_Activity.vibrateMs);
        } else {
            CommandSender.sendUnicast(activity.activity, activity.panelId, "CMD:DLOF");
            activity.vibrator.vibrate(Panel_Activity.vibrateMs);
        }
    }
}
