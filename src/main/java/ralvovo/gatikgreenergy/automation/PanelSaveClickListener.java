package ralvovo.gatikgreenergy.automation;

import android.app.Dialog;
import android.view.View;

/**
 * DevIdConfirmClickListener for the panel dialog: it also keeps the panel's count in column 4
 * (config 0: keys x 10 + fans; 10 and 11: keys).
 */
class PanelSaveClickListener implements View.OnClickListener {
	final ConfigRoom_Activity owner;
	private final int index;
	private final Dialog dialog;

	PanelSaveClickListener(ConfigRoom_Activity owner, int index, Dialog dialog) {
		this.owner = owner;
		this.index = index;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		int i = 0;
		int validLen = 0;
		String selectedID = owner.selectedRoom;

		// Count the leading upper case hex characters
		if (selectedID != null) {
			while (i < selectedID.length()) {
				if (((selectedID.charAt(i) >= '0') && (selectedID.charAt(i) <= '9')) ||
						((selectedID.charAt(i) >= 'A') && (selectedID.charAt(i) <= 'F'))) {
					validLen++;
				} else
					break;
				i++;
			}
		}

		if ((selectedID != null) && (selectedID.length() < 16)) {
			ToastUtil.showToast(owner.activity, R.string.STR_Toast_DevIDInvalidLen);
		}
		else if (validLen <= 15) {
			ToastUtil.showToast(owner.activity, R.string.STR_Toast_DevIDInvalidChar);
		}
		else {
			int quantity;
			try {
				quantity = Integer.parseInt(owner.panelKeys.getText().toString().trim());
				if (index == 0)
					quantity = quantity * 10 + Integer.parseInt(owner.panelFans.getText().toString().trim());
			} catch (NumberFormatException e) {
				ToastUtil.showToast(owner.activity, R.string.STR_Toast_InvalidDetails);
				return;
			}
			owner.deviceConfigs[index][3] = selectedID;
			owner.deviceConfigs[index][4] = "" + quantity;
			dialog.dismiss();
		}
	}
}
