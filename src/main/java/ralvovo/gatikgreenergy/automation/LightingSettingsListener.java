package ralvovo.gatikgreenergy.automation;

import android.view.View;

class LightingSettingsListener implements View.OnClickListener {

    LightingSettingsListener(LightingPanel_Activity activity) {
        this.activity = activity;
    }

    final LightingPanel_Activity activity;

    @Override
    public void onClick(final View v) {
        // Opens the six settings toggles, drawn from the flags of the last status frame.
        activity.showSettingsDialog();
        activity.vibrator.vibrate(LightingPanel_Activity.vibrateMs);
    }
}
