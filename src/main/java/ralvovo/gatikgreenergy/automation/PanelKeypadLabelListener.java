/*
 * Toggles the keypad on the panel. Bit value 2 of settingsState gives the current state, and the
 * opposite command is sent. It behaves the same as PanelKeypadListener.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

// keypad listener
class PanelKeypadLabelListener implements View.OnClickListener {
    final Panel_Activity activity;
    PanelKeypadLabelListener(Panel_Activity activity) {this.activity = activity;}
    public void onClick(View view) {
        // A clear bit sends CMD:KPON and a set bit sends CMD:KPOF. Quick repeat clicks send the
        // same command.
        if ((activity.settingsState & 2) == 0) {
            CommandSender.sendUnicast(activity.activity, activity.panelId, "CMD:KPON");
            activity.vibrator.vibrate(Panel_Activity.vibrateMs);
        } else {
            CommandSender.sendUnicast(activity.activity, activity.panelId, "CMD:KPOF");
            activity.vibrator.vibrate(Panel_Activity.vibrateMs);
        }
    }
}
