/*
 * Click handler that sends the all-off command to the activity's current panel, then vibrates
 * briefly to confirm each tap.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

class AllOffListener implements View.OnClickListener{
	final Fan_Activity activity;
	AllOffListener(Fan_Activity activity){
		this.activity = activity;
	}
    public void onClick(View v) {
        CommandSender.sendUnicast(activity.activity, activity.panelId, "CMD:ALOF");
        activity.vibrator.vibrate(Fan_Activity.vibrateMs);
    }	
}
