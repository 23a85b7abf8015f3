package ralvovo.gatikgreenergy.automation;

import android.view.View;

class SprinklerToggleListener implements View.OnClickListener{
	// Activity instance for Fan control.
	final Fan_Activity activity;

	// Constructor.
	SprinklerToggleListener(Fan_Activity activity){
		this.activity = activity;
	}

	// Handle click events for Sprinkler toggle button.
    public void onClick(View v) {
        String command;
    	// Toggle Sprinkler state.
    	if((activity.toggleBits & 0x10) == 0){
    		// Switch Sprinkler on.
    		command = "CMD:SPON";
            ToastUtil.sendUnicast(activity.activity, activity.panelId, command);
            activity.vibrator.vibrate(Fan_Activity.MAX_LEVEL);

    	} else{
    		// Switch Sprinkler off.
    		command = "CMD:SPOF";
            ToastUtil.sendUnicast(activity.activity, activity.panelId, command);
    		activity.vibrator.vibrate(Fan_Activity.MAX_LEVEL);
    	}
    }	
}
