/*
 * Turns a click into a unicast send to the fan panel held in activity.panelId, through
 * CommandSender with the activity's inner activity, followed by a vibration of
 * Fan_Activity.vibrateMs.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

class FanTwoUpListener implements View.OnClickListener{
	// Activity instance for Fan control.
	final Fan_Activity activity;

	// Constructor.
	FanTwoUpListener(Fan_Activity activity){
		this.activity = activity;
	}

	// Handle button click.
    public void onClick(View v) {
        String command = "";
        CommandSender.sendUnicast(activity.activity, activity.panelId, command);
        activity.vibrator.vibrate(Fan_Activity.vibrateMs);
    }	
}
