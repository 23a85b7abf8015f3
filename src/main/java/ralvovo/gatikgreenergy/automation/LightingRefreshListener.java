/*
 * Asks the panel to refresh its device state when clicked, then vibrates.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

class LightingRefreshListener implements View.OnClickListener {

    LightingRefreshListener(LightingPanel_Activity activity) {
        this.activity = activity;
    }

    final LightingPanel_Activity activity;

    @Override
    public void onClick(final View v) {
        activity.refresh();
        activity.vibrator.vibrate(LightingPanel_Activity.vibrateMs);
    }
}
