/*
 * Parses one panel reply and mirrors it onto the fan screen. The packet is laid out as a 16-char
 * panel id, a start marker at index 16, a two-digit data length at 17–18, an end marker at 19, and
 * then the data. Both markers must decode to 44 and the id must match the activity's panelId;
 * otherwise the packet is dropped silently. Data char 1 becomes toggleBits and char 2 becomes
 * fanLevels, and these drive both fan icons and animations before the toggle buttons refresh. Any
 * parse or index failure ends in the unknown-error toast.
 */
package ralvovo.gatikgreenergy.automation;

class FanStateUpdater implements Runnable {
	// MessageHandler instance for Fan control application.
	final FanMessageHandler handler;

	// Command string received from panel.
    private final char[] buffer;

	// Constructor.
	FanStateUpdater(FanMessageHandler handler, char[] buffer) {
		this.handler = handler;
		this.buffer = buffer;
	}

	// Run thread execution.
	@Override
	public void run() {

		try {

    		String responseId = PacketCodec.decodeString(buffer, 0, 16);
    		byte start = PacketCodec.decodeByte((byte)buffer[16]);
    		String dataLengthString = PacketCodec.decodeString(buffer, 17, 2);
    		byte end = PacketCodec.decodeByte((byte)buffer[19]);
    		int dataLength = Integer.parseInt(dataLengthString);
    		char[] dataBuffer = PacketCodec.decodeChars(buffer, 20, dataLength, 0);
    		
    		if (start == 44 && end == 44) {
    			//Right panel destination...
        		if(handler.activity.panelId.equals(responseId)){
        			//Right command response...
        			handler.activity.toggleBits = dataBuffer[1];
        			handler.activity.fanLevels = dataBuffer[2];
        			handler.activity.saveStateToPanel();
        			// Fan one uses bit 0 for on/off and bits 1–3 for speed, while fan two uses bit
        			// 4 and bits 5–7. For example, fanLevels 0x35 gives fan one on at speed 2 and
        			// fan two on at speed 1.
        			int fanOneSpeed = (handler.activity.fanLevels & 0xE) >> 1;
        			int fanTwoSpeed = (handler.activity.fanLevels & 0xE0) >> 5;
        			
        			// Three bits allow speeds up to 7, so any value above 4 is capped to 4 before
        			// it indexes the icon and duration tables.
        			if(fanOneSpeed > 4){
        				fanOneSpeed = 4;
        			}
        			if(fanTwoSpeed > 4)
        				fanTwoSpeed = 4;
        			
        			if((handler.activity.fanLevels & 0x1) == 0x1) {
        				handler.activity.fanButtons[1].setBackgroundResource(handler.activity.speedDigitIcons[fanOneSpeed]);
        				handler.activity.fanOneAnimation.setDuration(handler.activity.speedSteps[fanOneSpeed]);
        				handler.activity.mainFanOneImage.startAnimation(handler.activity.fanOneAnimation);
        			} else {
        				handler.activity.fanButtons[1].setBackgroundResource(R.drawable.fan_off);
        				handler.activity.mainFanOneImage.clearAnimation();
        			}
        			if((handler.activity.fanLevels & 0x10) == 0x10) {
        				handler.activity.fanButtons[4].setBackgroundResource(handler.activity.speedDigitIcons[fanTwoSpeed]);
        				handler.activity.fanTwoAnimation.setDuration(handler.activity.speedSteps[fanTwoSpeed]);
        				handler.activity.mainFanTwoImage.startAnimation(handler.activity.fanTwoAnimation);
        			} else {
        				handler.activity.fanButtons[4].setBackgroundResource(R.drawable.fan_off);
        				handler.activity.mainFanTwoImage.clearAnimation();
        			}
        			handler.activity.refreshToggleStates();
        		}	        		
    		}
    	} catch (Exception e) {
        	CommandSender.showToast(handler.activity.activity, R.string.STR_Toast_UnknownError);
        }
	}
}
