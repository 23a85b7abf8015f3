/*
 * Shows one room's fan panel: up to two fans with down, on/off and up controls, all-lights off and
 * on buttons, a network icon and a settings dialog of six panel toggles. onCreate finds the views
 * and attaches a listener object, built with this activity, to each control. onResume creates a
 * DeviceConnection with updateHandler, reads the room name, panel id and device count from the
 * intent, loads the room picture and sends CMD:PSTS to the panel. The public fields fanLevels and
 * toggleBits hold panel state: refreshToggleStates draws toggleBits, and saveStateToPanel copies
 * both into the shared Constants.deviceStates table. onPause clears the handler again.
 */
package ralvovo.gatikgreenergy.automation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class Fan_Activity extends Activity {	
	final int speedSteps[] = {1000 , 800, 600, 500 , 400};	
	int speedDigitIcons[] = {R.drawable.speed_digit_1 , R.drawable.speed_digit_2 , R.drawable.speed_digit_3 ,
									R.drawable.speed_digit_4,  R.drawable.speed_digit_5};
	int deviceCount;
	static int vibrateMs = 50;
	private Dialog settingsDialog;
	private ImageView networkIcon;
	private ImageView roomImage;
	
	Button [] fanButtons = new Button[9];
	TextView[] fanLabels = new TextView[9];
	ImageView mainFanOneImage, mainFanTwoImage;
	Activity activity;
	Animation fanOneAnimation, fanTwoAnimation; // one each, so each fan keeps its own speed
	String panelId, roomName;
	private Button settingsButton;
	/**
	 * toggleBits keeps one bit per settings toggle, bit 0 for toggleImages[0] up to bit 5 for
	 * toggleImages[5], and higher bits are not drawn. saveStateToPanel writes both fields as
	 * decimal strings.
	 */
	public int fanLevels = 0, toggleBits = 0;
	private TextView roomNameText;
	private DeviceConnection serverConnection;
	private RoomStore roomStore;
	/**
	 * Built once per activity instance and passed to every DeviceConnection that onResume creates,
	 * so each new connection gets this same handler object.
	 */
	private Handler updateHandler = new FanMessageHandler(Fan_Activity.this);
	/**
	 * Index i of toggleImages and toggleLabels is the same setting, in the order buzzer, keypad
	 * lock, power-fail backup, IR remote, segment pattern and off LED, as looked up in onCreate,
	 * and it matches bit i of toggleBits.
	 */
	private ImageView[] toggleImages = new ImageView[6];
	private TextView[] toggleLabels = new TextView[6];
	
	Vibrator vibrator;

	/**
	 * Publishes this panel into the shared Constants.deviceStates row 0 as strings: slot 4 the panel id, slot 6
	 * the fan levels, slot 8 the toggle bits. Favorite_Activity reads slot 4 to decide whether
	 * to show its option rows.
	 */
	final void saveStateToPanel() {
		Constants.deviceStates[0][4] = panelId;
		Constants.deviceStates[0][6] = Integer.toString(fanLevels);
		Constants.deviceStates[0][8] = Integer.toString(toggleBits);
	}
	
	/**
	 * Each bind method attaches one new listener, given this activity, to one control. Calling it
	 * again replaces the earlier listener, because a view holds only one click listener.
	 */
	public void bindFanOneDownButton() {		
		fanButtons[0].setOnClickListener(new FanOneDownListener(Fan_Activity.this));
	}

	/**
	 * Only devicenumber 1 has an effect. onResume calls this for every index below deviceCount %
	 * 10, so fan two's three buttons, labels and image appear once that value is at least 2. For
	 * NO_OF_DEVICES "12" the indices are 0 and 1 and fan two is shown. For "21" only index 0 runs
	 * and fan two stays hidden. Nothing here hides them again.
	 */
	public void showFanTwoControls(int devicenumber) {
		if (devicenumber == 1) {
			fanButtons[3].setVisibility(View.VISIBLE);
			fanButtons[4].setVisibility(View.VISIBLE);
			fanButtons[5].setVisibility(View.VISIBLE);
			fanLabels[3].setVisibility(View.VISIBLE);
			fanLabels[4].setVisibility(View.VISIBLE);
			fanLabels[5].setVisibility(View.VISIBLE);				
			mainFanTwoImage.setVisibility(View.VISIBLE);
		}
	}
	
	
	public void bindFanOneControls() {
		fanButtons[1].setOnClickListener(new FanOneSwitchListener(Fan_Activity.this));		
		mainFanOneImage.setOnClickListener(new FanOneImageListener(Fan_Activity.this));
	}
	
	public void bindFanOneUpButton() {		
		fanButtons[2].setOnClickListener(new FanOneUpListener(Fan_Activity.this));
	}
	
	public void bindFanTwoDownButton() {		
		fanButtons[3].setOnClickListener(new FanTwoDownListener(Fan_Activity.this));
	}
	
	public void bindFanTwoControls() {
		fanButtons[4].setOnClickListener(new FanTwoSwitchListener(Fan_Activity.this));	
		mainFanTwoImage.setOnClickListener(new FanTwoImageListener(Fan_Activity.this));
	}
	
	public void bindFanTwoUpButton() {		
		fanButtons[5].setOnClickListener(new FanTwoUpListener(Fan_Activity.this));
	}
	
	public void bindAllLightsOffButton() {		
		fanButtons[6].setOnClickListener(new AllOffListener(Fan_Activity.this));
	}
	
	public void bindAllLightsOnButton() {
		fanButtons[7].setOnClickListener(new AllOnListener(Fan_Activity.this));
	}
	
	public void bindSettingsButton() {
		settingsButton.setOnClickListener(new FanSettingsListener(Fan_Activity.this));
	}
	
	/**
	 * DeviceConnection.linkState 0, 1 and 2 select the no-network, Wi-Fi and 3G icons. Any other
	 * value leaves the current icon as it is.
	 */
	public void updateNetworkIcon() {
		if(DeviceConnection.linkState == 0){			
			networkIcon.setImageResource(R.drawable.network_none);
		}
		else if(DeviceConnection.linkState == 1){
			networkIcon.setImageResource(R.drawable.network_wifi);
		}	
		else if(DeviceConnection.linkState == 2){
			networkIcon.setImageResource(R.drawable.network_3g);
		}		
	}
	
	/**
	 * bitMask steps through 1, 2, 4 up to 32 alongside toggleIndex, so bit i of toggleBits turns
	 * toggle i on or off. For toggleBits 5 (binary 101), toggles 0 and 2 get the on images and the
	 * other four get the off images.
	 */
	public void refreshToggleStates() {
		int bitMask = 1;
		for (int toggleIndex = 0; toggleIndex < 6; toggleIndex++, bitMask <<= 1) {
			if ((toggleBits & bitMask) > 0) {
				toggleImages[toggleIndex].setImageResource(R.drawable.btn_toggle_on);
				toggleLabels[toggleIndex].setBackgroundResource(R.drawable.settings_bitmap_on);
			} else {
				toggleImages[toggleIndex].setImageResource(R.drawable.btn_toggle_off);
				toggleLabels[toggleIndex].setBackgroundResource(R.drawable.settings_bitmap_off);
			}
		}
	}
	
	/**
	 * The toggles are redrawn from toggleBits before showing, so the dialog reflects the current
	 * state each time it opens. Each setting gets two listeners, one on its image and one on its
	 * label, and all twelve are replaced on every call.
	 */
	public void showSettingsPanel() {
		settingsDialog.setCancelable(true);
		refreshToggleStates();
		toggleImages[0].setOnClickListener(new BuzzerToggleListener(Fan_Activity.this));
		toggleLabels[0].setOnClickListener(new BuzzerButtonListener(Fan_Activity.this));
		toggleImages[1].setOnClickListener(new KeypadToggleListener(Fan_Activity.this));
		toggleLabels[1].setOnClickListener(new KeypadButtonListener(Fan_Activity.this));
		toggleImages[2].setOnClickListener(new PowerFailToggleListener(Fan_Activity.this));
		toggleLabels[2].setOnClickListener(new PowerFailButtonListener(Fan_Activity.this));
		toggleImages[3].setOnClickListener(new InfraredToggleListener(Fan_Activity.this));
		toggleLabels[3].setOnClickListener(new InfraredButtonListener(Fan_Activity.this));
		toggleImages[4].setOnClickListener(new SegPatternToggleListener(Fan_Activity.this));
		toggleLabels[4].setOnClickListener(new SegPatternButtonListener(Fan_Activity.this));
		toggleImages[5].setOnClickListener(new DLightToggleListener(Fan_Activity.this));
		toggleLabels[5].setOnClickListener(new DLightButtonListener(Fan_Activity.this));		
		settingsDialog.show();
	}
	
	 @Override
     protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);          
          // Window features must be requested before setContentView, because Android rejects them
          // once content is set. The same order is kept for settingsDialog below.
          requestWindowFeature(Window.FEATURE_NO_TITLE);               
          setContentView(R.layout.fan_layout);
          activity = this;
          settingsDialog = new Dialog(Fan_Activity.this);
          settingsDialog.getWindow();
  		  settingsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
  		  settingsDialog.setContentView(R.layout.panel_settings_layout);
  		  // The toggle views live in the dialog's layout, so they are looked up through
  		  // settingsDialog rather than through the activity.
  		  toggleImages[0] = (ImageView)settingsDialog.findViewById(R.id.BTN_PanelSettings_Buzzer);
  		toggleImages[1] = (ImageView)settingsDialog.findViewById(R.id.BTN_PanelSettings_KeypadLock);
  		toggleImages[2] = (ImageView)settingsDialog.findViewById(R.id.BTN_PanelSettings_PwrFail_Backup);
  		toggleImages[3] = (ImageView)settingsDialog.findViewById(R.id.BTN_PanelSettings_IR_Remote);
  		toggleImages[4] = (ImageView)settingsDialog.findViewById(R.id.BTN_PanelSettings_Seg_Pattern);
  		toggleImages[5] = (ImageView)settingsDialog.findViewById(R.id.BTN_PanelSettings_OFF_LED);
  		toggleLabels[0] = (TextView)settingsDialog.findViewById(R.id.Tv_PanelSettings_Buzzer);
  		toggleLabels[1] = (TextView)settingsDialog.findViewById(R.id.Tv_PanelSettings_KeypadLock);
  		toggleLabels[2] = (TextView)settingsDialog.findViewById(R.id.Tv_PanelSettings_PwrFail_Backup);
  		toggleLabels[3] = (TextView)settingsDialog.findViewById(R.id.Tv_PanelSettings_IR_Remote);
  		toggleLabels[4] = (TextView)settingsDialog.findViewById(R.id.Tv_PanelSettings_Seg_Pattern);
  		toggleLabels[5] = (TextView)settingsDialog.findViewById(R.id.Tv_PanelSettings_OFF_LED);
                                     
          vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);   
          
          // fanButtons 0 to 2 are fan one's down, on/off and up, 3 to 5 the same for fan two, and
          // 6 and 7 are all lights off and on. fanLabels 0 to 5 follow the first six buttons.
          fanButtons[0] = (Button) findViewById(R.id.Panel_Button_Fan_1_Down);
          fanButtons[1] = (Button) findViewById(R.id.Panel_Button_Fan_1_ON_OFF);
          fanButtons[2] = (Button) findViewById(R.id.Panel_Button_Fan_1_UP);
          fanButtons[3] = (Button) findViewById(R.id.Panel_Button_Fan_2_Down); 
          fanButtons[4] = (Button) findViewById(R.id.Panel_Button_Fan_2_ON_OFF);
          fanButtons[5] = (Button) findViewById(R.id.Panel_Button_Fan_2_UP);
          fanButtons[6] = (Button) findViewById(R.id.Panel_Button_Light_ALL_OFF);
          fanButtons[7] = (Button) findViewById(R.id.Panel_Button_Light_ALL_ON);
          settingsButton = (Button) findViewById(R.id.Panel_Button_Settings);
          fanLabels[0] =  (TextView) findViewById(R.id.Tv_Panel_Fan_1_Down);
          fanLabels[1] =  (TextView) findViewById(R.id.Tv_Panel_Fan_1_ON_OFF);
          fanLabels[2] =  (TextView) findViewById(R.id.Tv_Panel_Fan_1_UP);
          fanLabels[3] =  (TextView) findViewById(R.id.Tv_Panel_Fan_2_Down); 
          fanLabels[4] =  (TextView) findViewById(R.id.Tv_Panel_Fan_2_ON_OFF);
          fanLabels[5] =  (TextView) findViewById(R.id.Tv_Panel_Fan_2_UP);           
          mainFanOneImage = (ImageView)findViewById(R.id.Img_Fan_MainFan_1);
          mainFanTwoImage = (ImageView)findViewById(R.id.Img_Fan_MainFan_2);
  		  fanOneAnimation = AnimationUtils.loadAnimation(Fan_Activity.this, R.anim.fan_speed);
  		  fanTwoAnimation = AnimationUtils.loadAnimation(Fan_Activity.this, R.anim.fan_speed);
          networkIcon= (ImageView)findViewById(R.id.Img_Panel_NetworkIcon);
          roomImage = (ImageView)findViewById(R.id.Img_Panel_MainRoom);
          
          // Listeners are attached only after every view above has been assigned, since each bind
          // method dereferences its view at once.
          bindFanOneDownButton();
          bindFanOneControls();
          bindFanOneUpButton();
          bindFanTwoDownButton();
          bindFanTwoControls();
          bindFanTwoUpButton();
          bindAllLightsOffButton();
          bindAllLightsOnButton();
          bindSettingsButton();
	 }

     @Override
     public void onPause() {
    	 super.onPause();
    	 // Clears the handler on the connection made in onResume. A fresh connection is created on
    	 // the next resume.
    	 serverConnection.clearHandler();
     }
     	
    @Override
    protected void onResume() {
    	super.onResume();
    	// A new connection is made on every resume, to pair with the clearHandler call in onPause.
    	serverConnection = new DeviceConnection(updateHandler);
    	roomStore = new RoomStore(this);
    	activity=this;
    	roomNameText = (TextView) findViewById(R.id.Tv_Panel_RoomName);
		
		Bundle extras = this.getIntent().getExtras();
		// Without extras, roomName, panelId and deviceCount keep their earlier values.
		// NO_OF_DEVICES arrives as a string and is parsed; a missing key gives 0, which keeps fan
		// two hidden.
		if (extras != null) {
			roomName = extras.getString("ROOM_NAME");
			panelId = extras.getString("PANEL_ID");
			
			if (extras.getString("NO_OF_DEVICES")!=null) {
				deviceCount = Integer.parseInt(extras.getString("NO_OF_DEVICES"));
			} else {
				deviceCount = 0;
			}
		} 
		
		for (int index = 0; index < deviceCount%10; index++) {
			showFanTwoControls(index);
		}
		
		roomNameText.setText(roomName + " - " + getResources().getString(R.string.STR_Text_Fan));
		roomImage = (ImageView) findViewById(R.id.Img_Panel_MainRoom);
		// Each way the stored picture can fail to load falls back to the bundled room image: no
		// stored path, the loader returning null, or the loader throwing.
		String path = roomStore.getRoomImagePathOrNull(roomName);
		if (path != null) {
			try {
				Bitmap bitmap = BitmapLoader.loadScaled(path, 500, 200);
				if (bitmap != null)
					roomImage.setImageBitmap(bitmap);
				else
					roomImage.setImageResource(R.drawable.roomimage);
			} catch (Exception e) {
				roomImage.setImageResource(R.drawable.roomimage);
			}
		} else {
			roomImage.setImageResource(R.drawable.roomimage);
		}
		
		// Sent only after the DeviceConnection holding updateHandler has been created above.
		CommandSender.sendUnicast(activity, panelId, "CMD:PSTS");
		updateNetworkIcon();
    }
}
