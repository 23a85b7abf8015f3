/*
 * Handles the bank V selection box: checking it asks the panel to select bank V, clears the other
 * selection boxes and redraws the labels.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

class LightingBankVToggleListener implements View.OnClickListener {

    LightingBankVToggleListener(LightingPanel_Activity activity) {
        this.activity = activity;
    }

    final LightingPanel_Activity activity;

    @Override
    public void onClick(final View v) {

        // Unchecking the box only vibrates. A check also clears select-all, clear-all and bank W,
        // so at most one selection mode stays checked.
        if (activity.bankVBox.isChecked()) {

            activity.selectBankV();
            activity.selectAllBox.setChecked(false);
            activity.clearAllBox.setChecked(false);
            activity.bankWBox.setChecked(false);
            activity.refreshLabels(true);
        }
        activity.vibrator.vibrate(LightingPanel_Activity.vibrateMs);
    }
}
