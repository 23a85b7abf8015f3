/*
 * Records a single light check box's new state with the panel, then redraws the labels and
 * vibrates.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

class LightingItemCheckListener implements View.OnClickListener {

    LightingItemCheckListener(LightingPanel_Activity activity) {
        this.activity = activity;
    }

    final LightingPanel_Activity activity;

    @Override
    public void onClick(final View v) {
        final int id = v.getId();
        // Check box view ids are the 0-based light index plus 1000, so id 1007 updates index 7.
        activity.setLightChecked(id - 1000, Boolean.valueOf(activity.lightChecks[id - 1000].isChecked()));
        activity.refreshLabels(true);
        activity.vibrator.vibrate(LightingPanel_Activity.vibrateMs);
    }
}
