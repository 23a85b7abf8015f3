package ralvovo.gatikgreenergy.automation;

import android.view.View;

class LightingDLightLabelListener implements View.OnClickListener {

    LightingDLightLabelListener(LightingPanel_Activity activity) {
        this.activity = activity;
    }

    final LightingPanel_Activity activity;

    @Override
    public void onClick(final View v) {
        // This behaves the same as LightingDLightToggleListener. Bit 5 of flags clear sends
        // CMD:DLON, set sends CMD:DLOF, and the phone vibrates either way.
        if ((activity.flags & (1 << 5)) == 0) {
            CommandSender.sendUnicast(activity.activity, activity.deviceId, "CMD:DLON");
            activity.vibrator.vibrate(LightingPanel_Activity.vibrateMs);
        } else {
            CommandSender.sendUnicast(activity.activity, activity.deviceId, "CMD:DLOF");
            activity.vibrator.vibrate(LightingPanel_Activity.vibrateMs);
        }
    }
}
