package ralvovo.gatikgreenergy.automation;

import android.view.View;

class LpgValvePfToggleDuplicateListener implements View.OnClickListener {

    LpgValvePfToggleDuplicateListener(LPG_Valve_Activity activity) {
        this.activity = activity;
    }

    final LPG_Valve_Activity activity;

    @Override
    public void onClick(View v) {

        // This behaves the same as LpgValvePfToggleListener. Bit value 2 clear sends CMD:PFON, set
        // sends CMD:PFOF, and the phone vibrates either way.
        if ((activity.toggleState & 2) == 0) {
            ToastUtil.sendUnicast(activity.activity, activity.lpgId, "CMD:PFON");
            activity.vibrator.vibrate(LPG_Valve_Activity.defaultValue);
        } else {
            ToastUtil.sendUnicast(activity.activity, activity.lpgId, "CMD:PFOF");
            activity.vibrator.vibrate(LPG_Valve_Activity.defaultValue);
        }
    }
}
