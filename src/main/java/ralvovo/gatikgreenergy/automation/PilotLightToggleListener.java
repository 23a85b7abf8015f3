package ralvovo.gatikgreenergy.automation;

import android.view.View;

class PilotLightToggleListener implements View.OnClickListener{
	// Activity instance for Fan control.
	final Fan_Activity activity;

	// Constructor.
	PilotLightToggleListener(Fan_Activity activity){
		this.activity = activity;
	}

	// Handle click events for PilotLight toggle button.
    public void onClick(View v) {
        String command;
    	// Toggle PilotLight state.
    	if((activity.toggleBits & 0x4) == 0){
    		// Switch PilotLight on.
    		command = "CMD:PFON";
            ToastUtil.sendUnicast(activity.activity, activity.panelId, command);
            activity.vibrator.vibrate(Fan_Activity.MAX_LEVEL);

    	} else{
    		command = "";
            ToastUtil.sendUnicast(activity.activity, activity.panelId, command);
    		activity.vibrator.vibrate(Fan_Activity.MAX_LEVEL);
    	}
    }	
}
