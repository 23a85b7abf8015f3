package ralvovo.gatikgreenergy.automation;

import android.view.View;

class BuzzerButtonListener implements View.OnClickListener{
	// Activity instance for Fan control.
	final Fan_Activity activity;

	// Constructor.
	BuzzerButtonListener(Fan_Activity activity){
		this.activity = activity;
	}

	// Handle click events for buzzer button.
    public void onClick(View v) {    	
    	// Toggle buzzer state.
    	if((activity.toggleBits & 0x1) == 0){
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
