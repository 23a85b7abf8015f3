/*
 * Handles the clear-all box: checking it unchecks every light box and records each state with the
 * panel.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

class LightingClearAllListener implements View.OnClickListener {

    LightingClearAllListener(LightingPanel_Activity activity) {
        this.activity = activity;
    }

    final LightingPanel_Activity activity;

    @Override
    public void onClick(final View v) {

        if (activity.clearAllBox.isChecked()) {

            // Each of the 480 boxes is unchecked, and its state is read back into setLightChecked,
            // so the activity's record matches the UI.
            for (int i = 0; i < 480; i++) {
                activity.lightChecks[i].setChecked(false);
                activity.setLightChecked(i, Boolean.valueOf(activity.lightChecks[i].isChecked()));
            }
            // The other selection boxes are cleared so only clear-all stays checked; unchecking
            // clear-all itself only vibrates.
            activity.selectAllBox.setChecked(false);
            activity.bankVBox.setChecked(false);
            activity.bankWBox.setChecked(false);
            activity.refreshLabels(true);
        }
        activity.vibrator.vibrate(LightingPanel_Activity.vibrateMs);
    }
}
