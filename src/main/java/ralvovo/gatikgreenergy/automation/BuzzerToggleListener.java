package ralvovo.gatikgreenergy.automation;

import android.view.View;

class BuzzerToggleListener implements View.OnClickListener{
	// Activity instance for Fan control.
	final Fan_Activity activity;

	// Constructor.
	BuzzerToggleListener(Fan_Activity activity){
		this.activity = activity;
	}

	// Handle click events for buzzer toggle button.
    public void onClick(View v) {    	
    	// Toggle buzzer state.
    	if((activity.toggleBits & 0x1) == 0){
    		// Switch buzzer on.
    		String command = "CMD:BZON";
            CommandSender.sendUnicast(activity.activity, activity.panelId, command);
            activity.vibrator.vibrate(Fan_Activity.vibrateMs);

    	} else{
    		String command = "";
            CommandSender.sendUnicast(activity.activity, activity.panelId, command);
    		activity.vibrator.vibrate(Fan_Activity.vibrateMs);
    	}
    }	
}
