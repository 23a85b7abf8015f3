/*
 * Toggles the buzzer on the panel. Bit value 1 of settingsState gives the current state, and the
 * opposite command is sent. It behaves the same as PanelBuzzerListener.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

// toggles the buzzer depending on its current state flag
class PanelBuzzerLabelListener implements View.OnClickListener {
    final Panel_Activity activity;
    PanelBuzzerLabelListener(Panel_Activity activity) {this.activity = activity;}

    public void onClick(View view) {
        // A clear bit sends CMD:BZON and a set bit sends CMD:BZOF. The flag is not changed here,
        // so quick repeat clicks send the same command.
        if ((activity.settingsState & 1) == 0) {
            CommandSender.sendUnicast(activity.activity, activity.panelId, "CMD:BZON");
            activity.vibrator.vibrate(Panel_Activity.vibrateMs);
        } else {
            CommandSender.sendUnicast(activity.activity, activity.panelId, "CMD:BZOF");
            activity.vibrator.vibrate(Panel_Activity.vibrateMs);
        }
    }
}
