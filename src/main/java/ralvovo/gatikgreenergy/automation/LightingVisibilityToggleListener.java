/*
 * Shows or hides every light check box and the four selection boxes, depending on the visibility
 * box.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

class LightingVisibilityToggleListener implements View.OnClickListener {

    LightingVisibilityToggleListener(LightingPanel_Activity activity) {
        this.activity = activity;
    }

    final LightingPanel_Activity activity;

    @Override
    public void onClick(final View v) {
        if (activity.visibilityBox.isChecked()) {

            // Checked: all 480 light boxes and the four selection boxes become visible.
            for (int i = 0; i < 480; i++)
                activity.lightChecks[i].setVisibility(View.VISIBLE);
            activity.selectAllBox.setVisibility(View.VISIBLE);
            activity.clearAllBox.setVisibility(View.VISIBLE);
            activity.bankVBox.setVisibility(View.VISIBLE);
            activity.bankWBox.setVisibility(View.VISIBLE);

        } else {

            // Light boxes use GONE, so they give up their layout space. The selection boxes below
            // use INVISIBLE and keep theirs.
            for (int i = 0; i < 480; i++)

                activity.lightChecks[i].setVisibility(View.GONE);
            activity.selectAllBox.setVisibility(View.INVISIBLE);
            activity.clearAllBox.setVisibility(View.INVISIBLE);
            activity.bankVBox.setVisibility(View.INVISIBLE);
            activity.bankWBox.setVisibility(View.INVISIBLE);
        }
        activity.vibrator.vibrate(LightingPanel_Activity.vibrateMs);
    }
}
