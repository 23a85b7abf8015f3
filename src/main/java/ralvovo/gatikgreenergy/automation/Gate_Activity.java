/*
 * Drives a gate control screen: three buttons for close, stop and open whose backgrounds mirror
 * bits 0 to 2 of gateState, a power button, and a settings dialog whose three toggles mirror bits
 * 0 to 2 of allSettings. onCreate builds the layout and the dialog, looks up the views and
 * attaches listener objects built with this activity, so it must run before any update method
 * touches those views. Each onResume opens a new DeviceConnection bound to the handler made in the
 * constructor, reads the room, gate and panel ids from the intent, shows the room title and image,
 * and sends a status command to the gate. onPause detaches that connection's handler, and
 * syncParams copies the gate's id, state and settings into the shared Constants.deviceStates
 * table.
 */
package ralvovo.gatikgreenergy.automation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class Gate_Activity extends Activity{

	static int vibrateMs = 50;
	
	private String roomName;
	/**
	 * Positions in buttons, onImages and offImages for close, stop and open; updateGateButtons
	 * tests the button at position i against bit i of gateState.
	 */
	private final int closeIndex = 0;
	private final int stopIndex = 1;
	private final int openIndex = 2;
	private final int powerIndex = 3;
	private Button buttons[] = new Button[3];
	/**
	 * Filled from the settings dialog in onCreate: index 0 holds the buzzer views, 1 the
	 * power-fail backup views and 2 the IR remote views, matching bits 0, 1 and 2 of allSettings.
	 */
	private  ImageView settingsToggles[] = new ImageView[3];
	private  TextView settingsLabels[] = new TextView[3];
	private RoomStore roomStore;
	private TextView roomNameText;
	private ImageView roomMainImage;
	private DeviceConnection networkMonitor;
	Button powerButton;
	private ImageView networkIcon;
	private Button settingsButton;
	private Dialog settingsDialog;
	Vibrator vibrator;
	Activity activity;
	/**
	 * Bit mask of lit gate buttons as read by updateGateButtons: bit 0 close, bit 1 stop, bit 2
	 * open.
	 */
	int gateState;
	/**
	 * Parallel to buttons: onImages[i] is shown when bit i of gateState is set, offImages[i]
	 * otherwise.
	 */
	int[] onImages = {R.drawable.gate_closed,R.drawable.gate_stopped,R.drawable.gate_opened};
	int[] offImages = {R.drawable.gate_close,R.drawable.gate_stop,R.drawable.gate_open};
	String gateId = null;
	String panelId = null;
	int gateIndex;
	int allSettings;
	int initialized;

	@SuppressLint("HandlerLeak")
	private Handler handler;

	/**
	 * The handler is made once per activity instance, so every DeviceConnection created in
	 * onResume reports to the same GateHandler.
	 */
	public Gate_Activity(){
		handler = new GateHandler(this);
	}

	/**
	 * Scans at most the first seven characters and returns the index of the first '9', or -1 for
	 * null or when there is none; for example "1193" gives 2 and "123" gives -1.
	 */
	private int indexOfNine(String value){
		if(value==null)
			return -1;
		for(int i=0;i<7;i++){
			char ch = '0';
			// charAt throws past the end of a short string; the catch reads those positions as
			// '0', which never matches.
			try{
				ch = value.charAt(i);
			}catch(Exception ex){
				ch = '0';
			}
			if(ch=='9')
				return i;
		}
		return -1;
	}

	/**
	 * id is a string resource id, passed to TextView.setText(int); the text goes into a custom
	 * layout that is shown as a short toast.
	 */
	void showToast(int id) {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.custom_toast_boarder,(ViewGroup) findViewById(R.id.toast_layout_id));
		TextView tv = (TextView) layout.findViewById(R.id.customToastTextId);
		tv.setText(id);
		Toast toast = new Toast(getApplicationContext());
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}

	/**
	 * Writes or clears this gate's id, state and settings in row 6 of the shared Constants.deviceStates
	 * table, at columns 4, 5 and 8. Passing false sets all three to null.
	 */
	void syncParams(boolean setParams) {
		if (setParams) {
			Constants.deviceStates[6][4] = gateId;
			Constants.deviceStates[6][5] = Integer.toString(gateState);
			Constants.deviceStates[6][8] = Integer.toString(allSettings);
		} else {
			Constants.deviceStates[6][4] = null;
			Constants.deviceStates[6][5] = null;
			Constants.deviceStates[6][8] = null;
		}
	}

	//power Button
	private void initPowerButton(){
		powerButton.setOnClickListener(new GatePowerClickListener(this));
	}

	/**
	 * These init methods dereference the buttons array and the view fields, so they only work
	 * after onCreate has looked the views up.
	 */
	private void initCloseButton() {
		buttons[closeIndex].setOnClickListener(new GateCloseClickListener(this));
	}

	private void initStopButton() {
		buttons[stopIndex].setOnClickListener(new GateStopClickListener(this));
	}

	private void initOpenButton(){
		buttons[openIndex].setOnClickListener(new GateOpenClickListener(this));
	}

	private void initSettingsButton(){
		settingsButton.setOnClickListener(new GateSettingsClickListener(this));
	}

	/**
	 * linkState 0, 1 and 2 select the none, Wi-Fi and 3G icons; any other value leaves the current
	 * icon in place.
	 */
	final void updateNetworkIcon(){
		if(DeviceConnection.linkState == 0){
			networkIcon.setImageResource(R.drawable.network_none);
		}
		else if(DeviceConnection.linkState == 1)
			networkIcon.setImageResource(R.drawable.network_wifi);
		else if(DeviceConnection.linkState == 2)
			networkIcon.setImageResource(R.drawable.network_3g);
	}

	/**
	 * Walks bits 0 to 2 of allSettings with a shifting mask; for allSettings = 5 (binary 101)
	 * toggles 0 and 2 show on and toggle 1 shows off.
	 */
	final void updateSettingsToggles(){
		int mask = 1;
		for(int i=0;i<3;i++){
			 if((allSettings & mask)>0){
				 settingsToggles[i].setImageResource(R.drawable.btn_toggle_on);
				 settingsLabels[i].setBackgroundResource(R.drawable.settings_bitmap_on);
			 }
			 else{
				 settingsToggles[i].setImageResource(R.drawable.btn_toggle_off);
				 settingsLabels[i].setBackgroundResource(R.drawable.settings_bitmap_off);
			 }
			 mask <<= 1;
		}
	}
	
	/**
	 * Listeners are attached again on each call, replacing the earlier ones; the toggle and the
	 * label in each row get the same listener type, so tapping either one acts the same way.
	 */
	final void showSettingsDialog(){
		settingsDialog.setCancelable(true);
		updateSettingsToggles();
		settingsToggles[0].setOnClickListener(new GateBuzzerClickListener(this));
		settingsLabels[0].setOnClickListener(new GateBuzzerClickListener(this));
		settingsToggles[1].setOnClickListener(new GatePwrFailClickListener(this));
		settingsLabels[1].setOnClickListener(new GatePwrFailClickListener(this));
		settingsToggles[2].setOnClickListener(new GateIrClickListener(this));
		settingsLabels[2].setOnClickListener(new GateIrClickListener(this));
		settingsDialog.show();
	}

	/**
	 * Same bit walk as updateSettingsToggles but over gateState; for gateState = 4 only the open
	 * button shows its on image.
	 */
	public void updateGateButtons(){
		int mask = 1;
		try{
			for(int i=0;i<3;i++){
				if((gateState & mask)>0){
					buttons[i].setBackgroundResource(onImages[i]);
				}else{
					buttons[i].setBackgroundResource(offImages[i]);
				}
				mask <<= 1;
			}
		}catch(Exception ex){}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gate_layout);
		// Both masks start at 0, so every button and toggle shows off until state arrives.
		gateState = 0;
		allSettings = 0;
		settingsDialog = new Dialog(this);
		settingsDialog.getWindow();
		// A window feature must be requested before setContentView, on the dialog here just as on
		// the activity above.
		settingsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		settingsDialog.setContentView(R.layout.other_settings_layout);
		settingsToggles[0] = (ImageView) settingsDialog.findViewById(R.id.BTN_PanelSettings_Buzzer);
		settingsToggles[1] = (ImageView) settingsDialog.findViewById(R.id.BTN_PanelSettings_PwrFail_Backup);
		settingsToggles[2] = (ImageView) settingsDialog.findViewById(R.id.BTN_PanelSettings_IR_Remote);
		settingsLabels[0] = (TextView) settingsDialog.findViewById(R.id.Tv_PanelSettings_Buzzer);
		settingsLabels[1] = (TextView) settingsDialog.findViewById(R.id.Tv_PanelSettings_PwrFail_Backup);
		settingsLabels[2] = (TextView) settingsDialog.findViewById(R.id.Tv_PanelSettings_IR_Remote);
		buttons[closeIndex] = (Button)findViewById(R.id.Gate_BUTTON_Close);
		buttons[stopIndex] = (Button)findViewById(R.id.Gate_BUTTON_Stop);
		buttons[openIndex] = (Button)findViewById(R.id.Gate_BUTTON_Open);
		powerButton = (Button)findViewById(R.id.Gate_Power_ON_OFF);
		settingsButton = (Button)findViewById(R.id.Gate_Button_Settings);
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		networkIcon = (ImageView)findViewById(R.id.Img_Panel_NetworkIcon);
		initPowerButton();
		initCloseButton();
		initStopButton();
		initOpenButton();
		initSettingsButton();
	}

	@Override
	public void onPause(){
		super.onPause();
		// networkMonitor is set in onResume, which always runs before onPause, so the handler
		// detached here is the one attached on the latest resume.
		networkMonitor.clearHandler();
	}

	@Override
	protected void onResume(){
		super.onResume();
		networkMonitor = new DeviceConnection(handler);
		roomStore = new RoomStore(this);
		activity = this;
		roomNameText = (TextView)findViewById(R.id.Tv_Gate_RoomName);
		Bundle extras = getIntent().getExtras();
		// Without extras MainActivity is started, but this method still runs to the end with the
		// previous roomName, gateId and panelId, which are null on a first resume.
		if(extras!=null){
			roomName = extras.getString("ROOM_NAME");
			gateId = extras.getString("GATE_ID");
			panelId = extras.getString("PANEL_ID");
		}else{
			try{
				Intent navigateMain = new Intent(getApplicationContext(),MainActivity.class);
				startActivity(navigateMain);
			}catch(Exception ex){}
		}
		// The title is the room name, a dash and the gate control string; roomName "Hall" gives
		// "Hall-" followed by that string.
		roomNameText.setText(new StringBuilder(String.valueOf(roomName)).append("-").append(getResources().getString(R.string.STR_Text_Gate_Control)).toString());
		// gateIndex is the position of the first '9' in the room's panel icon string, or -1 when
		// there is none.
		gateIndex = indexOfNine(roomStore.getPanelIconsOrDefault(roomName));
		roomMainImage = (ImageView)findViewById(R.id.Img_Gate_MainRoom);
		String path = roomStore.getRoomImagePathOrNull(roomName);
		if(path!=null){
			try{
				// A null bitmap or any exception while loading falls back to the default room
				// image, just as a missing path does.
				Bitmap imageHolder = BitmapLoader.loadScaled(path, 500, 200);
				if(imageHolder!=null){
					roomMainImage.setImageBitmap(imageHolder);
				}else{
					roomMainImage.setImageResource(R.drawable.roomimage);
				}
			}catch(Exception ex){
				roomMainImage.setImageResource(R.drawable.roomimage);
			}
		}
		else
			roomMainImage.setImageResource(R.drawable.roomimage);
		// The status request goes out on every resume, before initialized is set to 1.
		CommandSender.sendUnicast(activity, gateId, "CMD:PSTS");
		initialized = 1;
		updateNetworkIcon();
	}
}
