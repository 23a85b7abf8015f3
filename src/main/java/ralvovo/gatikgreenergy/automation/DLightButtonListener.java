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
        String command;
    	// Toggle DLight state.
    	if((activity.toggleBits & 0x20) == 0){
    		command = "CMD:DLON";
            ToastUtil.sendUnicast(activity.activity, activity.panelId, command);
            activity.vibrator.vibrate(Fan_Activity.vibrateMs);

    	} else{
    		command = "CMD:DLOF";
            ToastUtil.sendUnicast(activity.activity, activity.panelId, command);
    		activity.vibrator.vibrate(Fan_Activity.vibrateMs);
    	}
    }	
}
