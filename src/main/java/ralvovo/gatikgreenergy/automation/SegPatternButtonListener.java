package ralvovo.gatikgreenergy.automation;

import android.view.View;

class SegPatternButtonListener implements View.OnClickListener{
	// Activity instance for Fan control.
	final Fan_Activity activity;

	// Constructor.
	SegPatternButtonListener(Fan_Activity activity){
		this.activity = activity;
	}

	// Handle click events for segment pattern button.
    public void onClick(View v) {
    	// Toggle segment pattern state.
    	if((activity.toggleBits & 0x10) == 0){
            CommandSender.sendUnicast(activity.activity, activity.panelId, "CMD:SPON");
            activity.vibrator.vibrate(Fan_Activity.vibrateMs);
    	} else{
            CommandSender.sendUnicast(activity.activity, activity.panelId, "CMD:SPOF");
    		activity.vibrator.vibrate(Fan_Activity.vibrateMs);
    	}
    }	
}
