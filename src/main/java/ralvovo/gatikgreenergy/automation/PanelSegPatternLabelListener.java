package ralvovo.gatikgreenergy.automation;

import android.view.View;

// segment pattern listener
class PanelSegPatternLabelListener implements View.OnClickListener {
    final Panel_Activity activity;
    PanelSegPatternLabelListener(Panel_Activity activity) {this.activity = activity;}
    public void onClick(View view) {
        // Same as PanelSegPatternListener: bit 16 of settingsState chooses SPON when clear and SPOF
        // when set.
        if ((activity.settingsState & 16) == 0) {
            CommandSender.sendUnicast(activity.activity, activity.panelId, "CMD:SPON");
            activity.vibrator.vibrate(Panel_Activity.vibrateMs);
        } else {
            CommandSender.sendUnicast(activity.activity, activity.panelId, "CMD:SPOF");
            activity.vibrator.vibrate(Panel_Activity.vibrateMs);
        }
    }
}
