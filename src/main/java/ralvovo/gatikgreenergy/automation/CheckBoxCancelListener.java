/*
 * When its dialog is cancelled, passes the stored check box and index to the owner's resetCheckBox
 * and then vibrates, without reading anything from the dialog.
 */
package ralvovo.gatikgreenergy.automation;

import android.content.DialogInterface;
import android.widget.CheckBox;

class CheckBoxCancelListener implements DialogInterface.OnCancelListener {
    final ConfigRoom_Activity owner;
    private final CheckBox checkBox;
    private final int index;

    CheckBoxCancelListener(ConfigRoom_Activity owner, CheckBox checkBox, int index)
    {
        super();
        this.owner = owner;
        this.checkBox = checkBox;
        this.index = index;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // The reset runs before the vibration, so the feedback follows the state change.
        owner.resetCheckBox(checkBox,index);
        owner.vibrator.vibrate(ConfigRoom_Activity.vibrateMs);
    }
}
