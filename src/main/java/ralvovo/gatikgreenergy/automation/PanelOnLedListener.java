/*
 * Toggles the on-LED setting on the panel. Bit value 64 of settingsState gives the current state,
 * and the opposite command is sent.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

// on-LED listener
class PanelOnLedListener implements View.OnClickListener {
    final Panel_Activity activity;
    PanelOnLedListener(Panel_Activity activity) {this.activity = activity;}
    public void onClick(View view) {
        // A clear bit sends CMD:OLON and a set bit sends CMD:OLOF. The flag is not changed here,
        // so repeat clicks resend the same command.
        if ((activity.settingsState & 64) == 0) {
            CommandSender.sendUnicast(activity.activity, activity.panelId, "CMD:OLON");
            activity.vibrator.vibrate(Panel_Activity.vibrateMs);
        } else {
            CommandSender.sendUnicast(activity.activity, activity.panelId, "CMD:OLOF");
            activity.vibrator.vibrate(Panel_Activity.vibrateMs);
        }
    }
}
