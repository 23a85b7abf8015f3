/*
 * Toggles infrared on the panel using bit value 8 of settingsState. It behaves the same as
 * PanelIrLabelListener.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

// ir listener
class PanelIrListener implements View.OnClickListener {
    final Panel_Activity activity;
    PanelIrListener(Panel_Activity activity) {this.activity = activity;}
    public void onClick(View view) {
        // settingsState is only read here, and it is rewritten when PanelResponseParser handles a
        // status frame.
        if ((activity.settingsState & 8) == 0) {
            CommandSender.sendUnicast(activity.activity, activity.panelId, "CMD:IRON");
            activity.vibrator.vibrate(Panel_Activity.vibrateMs);
        } else {
            CommandSender.sendUnicast(activity.activity, activity.panelId, "CMD:IROF");
            activity.vibrator.vibrate(Panel_Activity.vibrateMs);
        }
    }
}
