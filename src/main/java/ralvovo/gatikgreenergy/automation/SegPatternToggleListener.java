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
    	// Toggle segment pattern state.
    	if((activity.toggleBits & 0x10) == 0){
    		// Switch segment pattern on.
            CommandSender.sendUnicast(activity.activity, activity.panelId, "CMD:SPON");
            activity.vibrator.vibrate(Fan_Activity.vibrateMs);

    	} else{
    		// Switch segment pattern off.
            CommandSender.sendUnicast(activity.activity, activity.panelId, "CMD:SPOF");
    		activity.vibrator.vibrate(Fan_Activity.vibrateMs);
    	}
    }	
}
