package ralvovo.gatikgreenergy.automation;

import android.view.View;

// speaker listener
class PanelSpeakerAltListener implements View.OnClickListener {
    final Panel_Activity activity;
    PanelSpeakerAltListener(Panel_Activity activity) {this.activity = activity;}
    public void onClick(View view) {
        // Same as PanelSpeakerListener: bit 16 of settingsState chooses SPON when clear and SPOF
        // when set.
        if ((activity.settingsState & 16) == 0) {
            ToastUtil.sendUnicast(activity.activity, activity.panelId, "CMD:SPON");
            activity.vibrator.vibrate(Panel_Activity.vibrateMs);
        } else {
            ToastUtil.sendUnicast(activity.activity, activity.panelId, "CMD:SPOF");
            activity.vibrator.vibrate(Panel_Activity.vibrateMs);
        }
    }
}
