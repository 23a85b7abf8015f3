package ralvovo.gatikgreenergy.automation;

import android.view.View;

class TestClickListener implements View.OnClickListener {
    final ConfigRoom_Activity owner;

    TestClickListener(ConfigRoom_Activity owner)
    {
        super();
        this.owner = owner;

    }

    @Override
    public void onClick(View view) {
        String sDevId = owner.selectedDeviceId;

        try {
            // Only a 16-character selectedDeviceId receives CMD:TEST. Anything else shows the
            // select-ID toast. The device vibrates in every case.
            if ((sDevId != null) && (sDevId.length() == 16)) {
                CommandSender.sendUnicast(owner.activity, sDevId, "CMD:TEST");
            }
            else
                CommandSender.showToast( owner.activity, R.string.STR_Toast_SelectID);
        }
        catch(Exception e) {

        }

        owner.vibrator.vibrate(ConfigRoom_Activity.vibrateMs);
    }
}
