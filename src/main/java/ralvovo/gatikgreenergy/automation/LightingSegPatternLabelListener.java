package ralvovo.gatikgreenergy.automation;

import android.view.View;

class LightingSegPatternLabelListener implements View.OnClickListener {

    LightingSegPatternLabelListener(LightingPanel_Activity activity) {
        this.activity = activity;
    }

    final LightingPanel_Activity activity;

    @Override
    public void onClick(final View v) {
        // This behaves the same as LightingSegPatternToggleListener. Bit 4 of flags clear sends
        // CMD:SPON, set sends CMD:SPOF, and the phone vibrates either way.
        if ((activity.flags & (1 << 4)) == 0) {
            CommandSender.sendUnicast(activity.activity, activity.deviceId, "CMD:SPON");
            activity.vibrator.vibrate(LightingPanel_Activity.vibrateMs);
        } else {
            CommandSender.sendUnicast(activity.activity, activity.deviceId, "CMD:SPOF");
            activity.vibrator.vibrate(LightingPanel_Activity.vibrateMs);
        }
    }
}
