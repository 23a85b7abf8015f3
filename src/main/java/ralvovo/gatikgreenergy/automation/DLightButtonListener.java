package ralvovo.gatikgreenergy.automation;

import android.view.View;

class DLightButtonListener implements View.OnClickListener{
	// Activity instance for Fan control.
	final Fan_Activity activity;

	// Constructor.
	DLightButtonListener(Fan_Activity activity){
		this.activity = activity;
	}

	// Handle click events for DLight button.
    public void onClick(View v) {
    	// Toggle DLight state.
    	if((activity.toggleBits & 0x20) == 0){
            CommandSender.sendUnicast(activity.activity, activity.panelId, "CMD:DLON");
            activity.vibrator.vibrate(Fan_Activity.vibrateMs);

    	} else{
            CommandSender.sendUnicast(activity.activity, activity.panelId, "CMD:DLOF");
    		activity.vibrator.vibrate(Fan_Activity.vibrateMs);
    	}
    }	
}
