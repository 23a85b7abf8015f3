/*
 * Sends a relay command for the clicked view, using the view id as a two-byte relay code after
 * CMD:RL.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

class LightingRelayClickListener implements View.OnClickListener {

    LightingRelayClickListener(LightingPanel_Activity activity) {
        this.activity = activity;
    }

    final LightingPanel_Activity activity;

    @Override
    public void onClick(final View v) {
        final byte[] command = new byte[2];

        final int id = v.getId();
        System.out.println("v.getid is:- " + id);

        // The id is packed high byte first, so id 0x0102 becomes {0x01, 0x02}. Bits above the
        // lowest 16 are dropped.
        command[0] = (byte) ((id & 0x0000ff00) >> 8);
        command[1] = (byte) (id & 0x000000ff);
        CommandSender.sendUnicastBytes(activity.activity, activity.deviceId, "CMD:RL", command);
        activity.vibrator.vibrate(LightingPanel_Activity.vibrateMs);
    }
}
