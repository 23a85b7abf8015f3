package ralvovo.gatikgreenergy.automation;

import android.app.Dialog;
import android.view.View;

/**
 * DevIdConfirmClickListener for the panel dialog: it also keeps the panel's count in column 4
 * (config 0: keys x 10 + fans; 10 and 11: keys).
 */
class PanelSaveClickListener extends DevIdConfirmClickListener {

	PanelSaveClickListener(ConfigRoom_Activity owner, int index, Dialog dialog) {
		super(owner, index, dialog);
	}

	@Override
	public void onClick(View view) {
		int quantity;
		try {
			quantity = Integer.parseInt(owner.panelKeys.getText().toString().trim());
			if (index == 0)
				quantity = quantity * 10 + Integer.parseInt(owner.panelFans.getText().toString().trim());
		} catch (NumberFormatException e) {
			CommandSender.showToast(owner.activity, R.string.STR_Toast_InvalidDetails);
			return;
		}
		super.onClick(view);
		// the id was accepted when the dialog closed
		if (!dialog.isShowing())
			owner.deviceConfigs[index][4] = "" + quantity;
	}
}
