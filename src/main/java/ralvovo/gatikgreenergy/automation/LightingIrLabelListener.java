package ralvovo.gatikgreenergy.automation;

import android.view.View;

class LightingIrLabelListener implements View.OnClickListener {

    LightingIrLabelListener(LightingPanel_Activity activity) {
        this.activity = activity;
    }

    final LightingPanel_Activity activity;

    @Override
    public void onClick(final View v) {
        // This behaves the same as LightingIrToggleListener. Bit 3 of flags clear sends
        // CMD:IRON, set sends CMD:IROF, and the phone vibrates either way.
        if ((activity.flags & (1 << 3)) == 0) {
            CommandSender.sendUnicast(activity.activity, activity.deviceId, "CMD:IRON");
            activity.vibrator.vibrate(LightingPanel_Activity.vibrateMs);
        } else {
            CommandSender.sendUnicast(activity.activity, activity.deviceId, "CMD:IROF");
            activity.vibrator.vibrate(LightingPanel_Activity.vibrateMs);
        }
    }
}
