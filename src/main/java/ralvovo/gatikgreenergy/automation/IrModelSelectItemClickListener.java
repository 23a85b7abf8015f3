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
        String keyname = (String)activity.keyAdapter.getItem(position);
        byte code[] = activity.profile.getCodeFor(keyname);
        int repeat = activity.profile.getRepeat();
        activity.irData = activity.irEncoder.encode(code, repeat);

        ToastUtil.sendWifiConfig(activity.context, Constants.deviceAddress, "CMD:IRD", activity.irData);

        activity.vibrator.vibrate(Config_IR_ModelSelect.VIBRATE_TIME);
    }
}
