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

    		String panelId = PacketCodec.decodeString(buffer, 0, 16);
    		byte start = PacketCodec.decodeByte((byte)buffer[16]);
    		String dataLengthString = PacketCodec.decodeString(buffer, 17, 2);
    		byte end = PacketCodec.decodeByte((byte)buffer[19]);
    		int dataLength = Integer.parseInt(dataLengthString);
    		char[] dataBuffer = PacketCodec.decodeChars(buffer, 20, dataLength, 0);
    		
    		if (start == 44 && end == 44) {
    			//Right panel destination...
        		if(handler.activity.panelId.equals(panelId)){
        			//Right command response...
        			handler.activity.toggleBits = dataBuffer[1];
        			handler.activity.fanOneLevel = dataBuffer[2];
        			handler.activity.saveStateToPanel();
        			int portIndex = (handler.activity.fanOneLevel & 0xE) >> 1;
        			int portIndex1 = (handler.activity.fanOneLevel & 0xE0) >> 5;
        			
        			if(portIndex > 4){
        				portIndex = 4;
        			}
        			if(portIndex1 > 4)
        				portIndex1 = 4;
        			
        			if((handler.activity.fanOneLevel & 0x1) == 0x1) {
        				handler.activity.fanButtons[1].setBackgroundResource(handler.activity.speedDigitIcons[portIndex]);
        				handler.activity.fanAnimation.setDuration(handler.activity.speedSteps[portIndex]);
        				handler.activity.mainFanOneImage.startAnimation(handler.activity.fanAnimation);
        			} else {
        				handler.activity.fanButtons[1].setBackgroundResource(R.drawable.fan_off);
        				handler.activity.mainFanOneImage.clearAnimation();
        			}
        			if((handler.activity.fanOneLevel & 0x10) == 0x10) {
        				handler.activity.fanButtons[4].setBackgroundResource(handler.activity.speedDigitIcons[portIndex1]);
        				handler.activity.fanTwoAnimation.setDuration(handler.activity.speedSteps[portIndex1]);
        				handler.activity.mainFanTwoImage.startAnimation(handler.activity.fanTwoAnimation);
        			} else {
        				handler.activity.fanButtons[4].setBackgroundResource(R.drawable.fan_off);
        				handler.activity.mainFanTwoImage.clearAnimation();
        			}
        			handler.activity.refreshToggleStates();
        		}	        		
    		}
    	} catch (Exception e) {
        	ToastUtil.showToast(handler.activity.activity, R.string.STR_Toast_UnknownError);
        }
	}
}
