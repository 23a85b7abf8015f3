/*
 * Handles the select-all box: checking it checks every light box and records each state with the
 * panel.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

class LightingSelectAllListener implements View.OnClickListener {

    LightingSelectAllListener(LightingPanel_Activity activity) {
        this.activity = activity;
    }

    final LightingPanel_Activity activity;

    @Override
    public void onClick(final View v) {
        if (activity.selectAllBox.isChecked()) {

            // Each of the 480 boxes is checked, and its state is read back into setLightChecked,
            // so the activity's record matches the UI.
            for (int i = 0; i < 480; i++) {
                activity.lightChecks[i].setChecked(true);
                activity.setLightChecked(i, Boolean.valueOf(activity.lightChecks[i].isChecked()));
            }
            // The other selection boxes are cleared so only select-all stays checked; unchecking
            // select-all itself only vibrates.
            activity.clearAllBox.setChecked(false);
            activity.bankVBox.setChecked(false);
            activity.bankWBox.setChecked(false);
            activity.refreshLabels(true);
        }
        activity.vibrator.vibrate(LightingPanel_Activity.vibrateMs);
    }
}
