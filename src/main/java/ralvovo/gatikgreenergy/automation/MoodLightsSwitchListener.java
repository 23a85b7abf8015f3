package ralvovo.gatikgreenergy.automation;

import android.view.View;

// sends the switch command for the selected mode to the panel
class MoodLightsSwitchListener implements View.OnClickListener {
    final MoodLights_Activity activity;
    MoodLightsSwitchListener(MoodLights_Activity activity) {this.activity = activity;}

    public void onClick(View view) {
        // A null panelId, or one of 10 characters or fewer, counts as no panel connected.
        if (activity.panelId == null || activity.panelId.length() <= 10) {
            CommandSender.showToast(activity.activity, R.string.STR_Toast_PanelNC);
        } else {
            // panelKey is zero-based and -1 means none selected. panelKey 0 sends "CMD:SW_1" to
            // panelId, not to rgbId.
            if (activity.panelKey != -1) {
                CommandSender.sendUnicast(activity.activity, activity.panelId, "CMD:SW_" + (activity.panelKey + 1));
                activity.vibrator.vibrate(MoodLights_Activity.vibrateMs);
			} else {
                CommandSender.showToast(activity.activity, R.string.STR_Toast_SelectIcon);
            }
        }
    }
}
