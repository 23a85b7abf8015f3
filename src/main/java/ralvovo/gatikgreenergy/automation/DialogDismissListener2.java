package ralvovo.gatikgreenergy.automation;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener2 implements android.view.View.OnClickListener {

    final MainActivity activity;
	private final Dialog dialog;

    DialogDismissListener2(MainActivity mainActivity, Dialog dialog) {
        activity = mainActivity;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        dialog.dismiss();
    }
}
