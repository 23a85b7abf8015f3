package ralvovo.gatikgreenergy.automation;

import android.view.View;

class InfraredToggleListener implements View.OnClickListener{
	// Activity instance for Fan control.
	final Fan_Activity activity;

	// Constructor.
	InfraredToggleListener(Fan_Activity activity){
		this.activity = activity;
	}

	// Handle click events for Infrared toggle button.
    public void onClick(View v) {
    	// Toggle Infrared state.
    	if((activity.toggleBits & 0x8) == 0){
    		// Switch Infrared on.
            CommandSender.sendUnicast(activity.activity, activity.panelId, "CMD:IRON");
            activity.vibrator.vibrate(Fan_Activity.vibrateMs);

    	} else{
    		// Switch Infrared off.
            CommandSender.sendUnicast(activity.activity, activity.panelId, "CMD:IROF");
    		activity.vibrator.vibrate(Fan_Activity.vibrateMs);
    	}
    }	
}
