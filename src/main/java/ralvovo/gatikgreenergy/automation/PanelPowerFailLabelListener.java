package ralvovo.gatikgreenergy.automation;

import android.view.View;

// toggles the PF setting depending on its current state flag
class PanelPowerFailLabelListener implements View.OnClickListener {
    final Panel_Activity activity;
    PanelPowerFailLabelListener(Panel_Activity activity) {this.activity = activity;}
    public void onClick(View view) {
        // Same as PanelPowerFailListener: bit 4 of settingsState chooses PFON when clear and
        // PFOF when set.
        if ((activity.settingsState & 4) == 0) {
            CommandSender.sendUnicast(activity.activity, activity.panelId, "CMD:PFON");
            activity.vibrator.vibrate(Panel_Activity.vibrateMs);
        } else {
            CommandSender.sendUnicast(activity.activity, activity.panelId, "CMD:PFOF");
            activity.vibrator.vibrate(Panel_Activity.vibrateMs);
        }
    }
}
