/*
 * Toggles infrared on the panel. Bit value 8 of settingsState gives the current state, and the
 * opposite command is sent. It behaves the same as PanelIrListener.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

// ir listener
class PanelIrLabelListener implements View.OnClickListener {
    final Panel_Activity activity;
    PanelIrLabelListener(Panel_Activity activity) {this.activity = activity;}
    public void onClick(View view) {
        // A clear bit sends CMD:IRON and a set bit sends CMD:IROF. The flag is not changed by the
        // click.
        if ((activity.settingsState & 8) == 0) {
            CommandSender.sendUnicast(activity.activity, activity.panelId, "CMD:IRON");
            activity.vibrator.vibrate(Panel_Activity.vibrateMs);
        } else {
            CommandSender.sendUnicast(activity.activity, activity.panelId, "CMD:IROF");
            activity.vibrator.vibrate(Panel_Activity.vibrateMs);
        }
    }
}
