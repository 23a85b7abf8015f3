/*
 * Toggles the power-fail setting on the panel. Bit value 4 of settingsState gives the current
 * state, and the opposite command is sent. It behaves the same as PanelPowerFailLabelListener.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

// toggles the PF setting depending on its current state flag
class PanelPowerFailListener implements View.OnClickListener {
    final Panel_Activity activity;
    PanelPowerFailListener(Panel_Activity activity) {this.activity = activity;}
    public void onClick(View view) {
        // settingsState is only read, and it is rewritten when PanelResponseParser handles a
        // status frame.
        if ((activity.settingsState & 4) == 0) {
            CommandSender.sendUnicast(activity.activity, activity.panelId, "CMD:PFON");
            activity.vibrator.vibrate(Panel_Activity.vibrateMs);
        } else {
            CommandSender.sendUnicast(activity.activity, activity.panelId, "CMD:PFOF");
            activity.vibrator.vibrate(Panel_Activity.vibrateMs);
        }
    } }
