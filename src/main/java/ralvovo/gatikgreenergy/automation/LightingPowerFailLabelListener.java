package ralvovo.gatikgreenergy.automation;

import android.view.View;

class LightingPowerFailLabelListener implements View.OnClickListener {

    LightingPowerFailLabelListener(LightingPanel_Activity activity) {
        this.activity = activity;
    }

    final LightingPanel_Activity activity;

    @Override
    public void onClick(final View v) {
        // This behaves the same as LightingPowerFailToggleListener. Bit 2 of flags clear sends CMD:PFON,
        // set sends CMD:PFOF, and the phone vibrates either way.
        if ((activity.flags & (1 << 2)) == 0) {
            CommandSender.sendUnicast(activity.activity, activity.deviceId, "CMD:PFON");
            activity.vibrator.vibrate(LightingPanel_Activity.vibrateMs);
        } else {
            CommandSender.sendUnicast(activity.activity, activity.deviceId, "CMD:PFOF");
            activity.vibrator.vibrate(LightingPanel_Activity.vibrateMs);
        }
    }
}
