/*
 * Closes the dialog it was built with on click and saves nothing; the stored activity is kept but
 * never read.
 */
package ralvovo.gatikgreenergy.automation;

import android.app.Dialog;
import android.view.View;

class GroupScenarioCancelClickListener implements View.OnClickListener {

	private final Dialog dialog;
	private final Config_GroupScenario_List context;

	/**
	 * The dialog passed here is the one a click dismisses.
	 */
	GroupScenarioCancelClickListener(Config_GroupScenario_List activity, Dialog dialog) {
        this.context = activity;
        this.dialog = dialog;
	}

    @Override
    public void onClick(View v) {
		dialog.dismiss();
	}

}
