/*
 * Closes the panel's label-edit dialog without changing any name; labelDialog must already be set.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

class LightingDialogDismissListener implements View.OnClickListener {

    LightingDialogDismissListener(LightingPanel_Activity activity) {
        this.activity = activity;
    }

    final LightingPanel_Activity activity;

    @Override
    public void onClick(final View v) {
        activity.labelDialog.dismiss();
    }
}
