/*
 * Toggles power-fail on the LPG valve device, choosing the command from its reported toggle state.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

class LpgValvePfToggleListener implements View.OnClickListener {

    LpgValvePfToggleListener(LPG_Valve_Activity activity) {
        this.activity = activity;
    }

    final LPG_Valve_Activity activity;

    @Override
    public void onClick(View v) {

        // Mask 2 (bit 1) of toggleState clear sends CMD:PFON, set sends CMD:PFOF. For example,
        // toggleState 4 sends CMD:PFON.
        if ((activity.toggleState & 2) == 0) {
            CommandSender.sendUnicast(activity.activity, activity.lpgId, "CMD:PFON");
            activity.vibrator.vibrate(LPG_Valve_Activity.vibrateMs);
        } else {
            CommandSender.sendUnicast(activity.activity, activity.lpgId, "CMD:PFOF");
            activity.vibrator.vibrate(LPG_Valve_Activity.vibrateMs);
        }
    }
}
