/*
 * Toggles the keypad on the panel using bit value 2 of settingsState. It behaves the same as
 * PanelKeypadLabelListener.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

// keypad listener
class PanelKeypadListener implements View.OnClickListener {
    final Panel_Activity activity;
    PanelKeypadListener(Panel_Activity activity) {this.activity = activity;}
    public void onClick(View view) {
        // settingsState is only read here, and it is rewritten when a status frame is parsed.
        if ((activity.settingsState & 2) == 0) {
            CommandSender.sendUnicast(activity.activity, activity.panelId, "CMD:KPON");
            activity.vibrator.vibrate(Panel_Activity.vibrateMs);
        } else {
            CommandSender.sendUnicast(activity.activity, activity.panelId, "CMD:KPOF");
            activity.vibrator.vibrate(Panel_Activity.vibrateMs);
        }
    }
}
