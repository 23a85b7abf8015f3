package ralvovo.gatikgreenergy.automation;

import android.view.View;

class LpgValveIronToggleDuplicateListener implements View.OnClickListener {

    LpgValveIronToggleDuplicateListener(LPG_Valve_Activity activity) {
        this.activity = activity;
    }

    final LPG_Valve_Activity activity;

    @Override
    public void onClick(View v) {

        // This behaves the same as LpgValveIronToggleListener. Bit value 4 clear sends CMD:IRON,
        // set sends CMD:IROF, and the phone vibrates either way.
        if ((activity.toggleState & 4) == 0) {
            ToastUtil.sendUnicast(activity.activity, activity.lpgId, "CMD:IRON");
            activity.vibrator.vibrate(LPG_Valve_Activity.defaultValue);
        } else {
            ToastUtil.sendUnicast(activity.activity, activity.lpgId, "CMD:IROF");
            activity.vibrator.vibrate(LPG_Valve_Activity.defaultValue);
        }
    }
}
