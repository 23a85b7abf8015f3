package ralvovo.gatikgreenergy.automation;

import android.view.View;

class PowerFailButtonListener implements View.OnClickListener{
	// Activity instance for Fan control.
	final Fan_Activity activity;

	// Constructor.
	PowerFailButtonListener(Fan_Activity activity){
		this.activity = activity;
	}

	// Handle click events for power-fail backup button.
    public void onClick(View v) {
        String command;
    	// Toggle power-fail backup state.
    	if((activity.toggleBits & 0x4) == 0){
    		command = "CMD:PFON";
            CommandSender.sendUnicast(activity.activity, activity.panelId, command);
            activity.vibrator.vibrate(Fan_Activity.vibrateMs);
    	} else{
    		command = "";
            CommandSender.sendUnicast(activity.activity, activity.panelId, command);
    		activity.vibrator.vibrate(Fan_Activity.vibrateMs);
    	}
    }	
}
