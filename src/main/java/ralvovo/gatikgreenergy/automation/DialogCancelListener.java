/*
 * Closes the activity's shared authDialog on click, without reading or changing anything else.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

class DialogCancelListener implements android.view.View.OnClickListener {

    final MainActivity activity;

    DialogCancelListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public void onClick(View view) {
        activity.authDialog.dismiss();
    }
}
