/*
 * Handles the bank W selection box: checking it asks the panel to select bank W, clears the other
 * selection boxes and redraws the labels.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

class LightingBankWToggleListener implements View.OnClickListener {

    LightingBankWToggleListener(LightingPanel_Activity activity) {
        this.activity = activity;
    }

    final LightingPanel_Activity activity;

    @Override
    public void onClick(final View v) {
        // Unchecking the box only vibrates. A check also clears select-all, clear-all and bank V,
        // so at most one selection mode stays checked.
        if (activity.bankWBox.isChecked()) {

            activity.selectBankW();
            activity.selectAllBox.setChecked(false);
            activity.clearAllBox.setChecked(false);
            activity.bankVBox.setChecked(false);
            activity.refreshLabels(true);
        }
        activity.vibrator.vibrate(LightingPanel_Activity.vibrateMs);
    }
}
