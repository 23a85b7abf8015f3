/*
 * Opens the fan screen's settings panel on a click, then vibrates for Fan_Activity.vibrateMs; no
 * command is sent to the device.
 */
package ralvovo.gatikgreenergy.automation;

import android.view.View;

class FanSettingsListener implements View.OnClickListener{
	final Fan_Activity activity;

	FanSettingsListener(Fan_Activity activity){
		this.activity = activity;
	}
    public void onClick(View v) {
    	activity.showSettingsPanel();
    	activity.vibrator.vibrate(Fan_Activity.vibrateMs);
    }	
}
