/*
 * Cancel listener that, on cancel, passes its stored check box and index to the owner's
 * resetCheckBox and then vibrates, ignoring the dialog argument.
 */
package ralvovo.gatikgreenergy.automation;

import android.content.DialogInterface;
import android.widget.CheckBox;

class DeviceIdCancelListener implements DialogInterface.OnCancelListener {
    final ConfigRoom_Activity owner;
    private final CheckBox checkBox;
    private final int index;

    DeviceIdCancelListener(ConfigRoom_Activity owner, CheckBox checkBox, int index)
    {
        super();
        this.owner = owner;
        this.checkBox = checkBox;
        this.index = index;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        owner.resetCheckBox(checkBox, index);
        owner.vibrator.vibrate(ConfigRoom_Activity.vibrateMs);
    }
}
