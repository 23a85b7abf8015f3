/*
 * Toggles the IR feature on the LPG valve device, choosing the command from its reported toggle
 * state.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

class LpgValveIrToggleListener implements View.OnClickListener {

    LpgValveIrToggleListener(LPG_Valve_Activity activity) {
        this.activity = activity;
    }

    final LPG_Valve_Activity activity;

    @Override
    public void onClick(View v) {

        // Mask 4 (bit 2) of toggleState clear sends CMD:IRON, set sends CMD:IROF. For example,
        // toggleState 6 sends CMD:IROF.
        if ((activity.toggleState & 4) == 0) {
            CommandSender.sendUnicast(activity.activity, activity.lpgId, "CMD:IRON");
            activity.vibrator.vibrate(LPG_Valve_Activity.vibrateMs);
        } else {
            CommandSender.sendUnicast(activity.activity, activity.lpgId, "CMD:IROF");
            activity.vibrator.vibrate(LPG_Valve_Activity.vibrateMs);
        }
    }
}
