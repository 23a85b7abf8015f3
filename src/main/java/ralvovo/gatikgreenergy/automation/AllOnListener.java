/*
 * Click handler that sends the all-on command to the activity's current panel, then vibrates
 * briefly to confirm each tap.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

class AllOnListener implements View.OnClickListener{
	final Fan_Activity activity;

	AllOnListener(Fan_Activity activity){
		this.activity = activity;
	}
    public void onClick(View v) {
        CommandSender.sendUnicast(activity.activity, activity.panelId, "CMD:ALON");
        activity.vibrator.vibrate(Fan_Activity.vibrateMs);
    }	
}
