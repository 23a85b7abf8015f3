package ralvovo.gatikgreenergy.automation;

import android.view.View;

class DLightToggleListener implements View.OnClickListener{
	// Activity instance for Fan control.
	final Fan_Activity activity;

	// Constructor.
	DLightToggleListener(Fan_Activity activity){
		this.activity = activity;
	}

	// Handle click events for DLight toggle button.
    public void onClick(View v) {
    	// Toggle DLight state.
    	if((activity.toggleBits & 0x20) == 0){
    		// Switch DLight on.
            CommandSender.sendUnicast(activity.activity, activity.panelId, "CMD:DLON");
            activity.vibrator.vibrate(Fan_Activity.vibrateMs);

    	} else{
    		// Switch DLight off.
            CommandSender.sendUnicast(activity.activity, activity.panelId, "CMD:DLOF");
    		activity.vibrator.vibrate(Fan_Activity.vibrateMs);
    	}
    }	
}
