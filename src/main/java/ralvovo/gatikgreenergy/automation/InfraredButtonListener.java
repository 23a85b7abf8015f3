package ralvovo.gatikgreenergy.automation;

import android.view.View;

class InfraredButtonListener implements View.OnClickListener{
	// Activity instance for Fan control.
	final Fan_Activity activity;

	// Constructor.
	InfraredButtonListener(Fan_Activity activity){
		this.activity = activity;
	}

	// Handle click events for Infrared button.
    public void onClick(View v) {
    	// Toggle Infrared state.
    	if((activity.toggleBits & 0x8) == 0){
            CommandSender.sendUnicast(activity.activity, activity.panelId, "CMD:IRON");
            activity.vibrator.vibrate(Fan_Activity.vibrateMs);
    	} else{
            CommandSender.sendUnicast(activity.activity, activity.panelId, "CMD:IROF");
    		activity.vibrator.vibrate(Fan_Activity.vibrateMs);
    	}
    }	
}
