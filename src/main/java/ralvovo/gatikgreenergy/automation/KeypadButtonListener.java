package ralvovo.gatikgreenergy.automation;

import android.view.View;

class KeypadButtonListener implements View.OnClickListener{
	// Activity instance for Fan control.
	final Fan_Activity activity;

	// Constructor.
	KeypadButtonListener(Fan_Activity activity){
		this.activity = activity;
	}

	// Handle click events for Keypad button.
    public void onClick(View v) {    	
    	// Toggle Keypad state.
    	if((activity.toggleBits & 0x2) == 0){
    		String command = "CMD:KPON";
            CommandSender.sendUnicast(activity.activity, activity.panelId, command);
            activity.vibrator.vibrate(Fan_Activity.vibrateMs);
    	} else{
    		String command = "";
            CommandSender.sendUnicast(activity.activity, activity.panelId, command);
    		activity.vibrator.vibrate(Fan_Activity.vibrateMs);
    	}
    }	
}
