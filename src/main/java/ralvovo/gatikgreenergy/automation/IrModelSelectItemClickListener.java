/*
 * Sends the IR code of a tapped key to the device over Wi-Fi and vibrates as feedback.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;
import android.widget.AdapterView;

class IrModelSelectItemClickListener implements AdapterView.OnItemClickListener {

    private final Config_IR_ModelSelect activity;

    IrModelSelectItemClickListener(Config_IR_ModelSelect irmodelselect) {
        this.activity = irmodelselect;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        String keyname = (String)activity.adapter.getItem(position);
        // Code and repeat count come from codeSource, which IrModelSelectHandler builds from the
        // key list reply.
        byte code[] = activity.codeSource.getCodeFor(keyname);
        int repeat = activity.codeSource.getRepeat();
        // Kept in pendingCode, which IrRepeatRunnable also sends; when encoding gives null,
        // sending is skipped but the vibration still happens.
        activity.pendingCode = activity.remoteSender.encodeIr(code, repeat);

        if (activity.pendingCode != null)
            CommandSender.sendWifiConfig(activity.context, Constants.deviceAddress, "CMD:IRD", activity.pendingCode);

        activity.vibrator.vibrate(Config_IR_ModelSelect.vibrateMs);
    }
}
