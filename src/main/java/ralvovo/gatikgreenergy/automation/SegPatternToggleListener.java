package ralvovo.gatikgreenergy.automation;

import android.view.View;

class SegPatternToggleListener implements View.OnClickListener{
	// Activity instance for Fan control.
	final Fan_Activity activity;

	// Constructor.
	SegPatternToggleListener(Fan_Activity activity){
		this.activity = activity;
	}

	// Handle click events for segment pattern toggle button.
    public void onClick(View v) {
        String command;
    	// Toggle segment pattern state.
    	if((activity.toggleBits & 0x10) == 0){
    		// Switch segment pattern on.
    		command = "CMD:SPON";
            ToastUtil.sendUnicast(activity.activity, activity.panelId, command);
            activity.vibrator.vibrate(Fan_Activity.vibrateMs);

    	} else{
    		// Switch segment pattern off.
    		command = "CMD:SPOF";
            ToastUtil.sendUnicast(activity.activity, activity.panelId, command);
    		activity.vibrator.vibrate(Fan_Activity.vibrateMs);
    	}
    }	
}
