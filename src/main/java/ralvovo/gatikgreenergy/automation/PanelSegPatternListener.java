package ralvovo.gatikgreenergy.automation;

import android.view.View;

// segment pattern listener
class PanelSegPatternListener implements View.OnClickListener {
    final Panel_Activity activity;
    PanelSegPatternListener(Panel_Activity activity) {this.activity = activity;}
    public void onClick(View view) {
        // Bit 16 of settingsState holds the segment pattern state, and the opposite command is sent.
        if ((activity.settingsState & 16) == 0) {
            CommandSender.sendUnicast(activity.activity, activity.panelId, "CMD:SPON");
            activity.vibrator.vibrate(Panel_Activity.vibrateMs);
        } else {
            CommandSender.sendUnicast(activity.activity, activity.panelId, "CMD:SPOF");
            activity.vibrator.vibrate(Panel_Activity.vibrateMs);
        }
    }
}
