package ralvovo.gatikgreenergy.automation;

import android.view.View;

// on-LED listener
class PanelOnLedLabelListener implements View.OnClickListener {
    final Panel_Activity activity;
    PanelOnLedLabelListener(Panel_Activity activity) {this.activity = activity;}
    public void onClick(View view) {
        // Same as PanelOnLedListener: bit 64 of settingsState chooses OLON when clear and OLOF
        // when set.
        if ((activity.settingsState & 64) == 0) {
            CommandSender.sendUnicast(activity.activity, activity.panelId, "CMD:OLON");
            activity.vibrator.vibrate(Panel_Activity.vibrateMs);
        } else {
            CommandSender.sendUnicast(activity.activity, activity.panelId, "CMD:OLOF");
            activity.vibrator.vibrate(Panel_Activity.vibrateMs);
        }
    }
}
