/*
 * Toggles the buzzer on the panel. Bit value 1 of settingsState gives the current state, and the
 * opposite command is sent. It behaves the same as PanelBuzzerLabelListener.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

// toggles the buzzer depending on its current state flag
class PanelBuzzerListener implements View.OnClickListener {
    final Panel_Activity activity;
    PanelBuzzerListener(Panel_Activity activity) {this.activity = activity;}

    public void onClick(View view) {
        // settingsState is only read, and it is rewritten when PanelResponseParser receives a
        // status frame.
        if ((activity.settingsState & 1) == 0) {
            CommandSender.sendUnicast(activity.activity, activity.panelId, "CMD:BZON");
            activity.vibrator.vibrate(Panel_Activity.vibrateMs);
        } else {
            CommandSender.sendUnicast(activity.activity, activity.panelId, "CMD:BZOF");
            activity.vibrator.vibrate(Panel_Activity.vibrateMs);
        }
    }
}
