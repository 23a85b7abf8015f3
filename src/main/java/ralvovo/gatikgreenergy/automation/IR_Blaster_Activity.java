/*
 * Presents an IR remote screen: spinners pick a room and a stored remote, a drawer lists key
 * names, and a remote layout inside remoteContainer carries keys whose view tags are numeric key
 * codes. A key press, by touch or by a volume key, has irSender encode remoteState's code for that
 * key into pendingCode, resets repeatCount and posts repeatRunnable on uiHandler; releasing the
 * key removes the posted runnable. onCreate finds the views and attaches listener objects built
 * with this activity. Each onResume opens a new DeviceConnection for hubHandler, loads the remote
 * store and key table, and refreshes both spinners for the room named in the intent. Key presses
 * read keyCodes and remoteState, so both must be set before the remote is used.
 */
package ralvovo.gatikgreenergy.automation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import ralvovo.remote.DeviceNameLookup;
import ralvovo.remote.IrCodec;
import ralvovo.remote.KeyCodeTable;
import ralvovo.remote.RemoteDao;
import ralvovo.remote.RemoteProfile;
import ralvovo.remote.RemoteRow;

public class IR_Blaster_Activity extends Activity implements View.OnClickListener, View.OnTouchListener {

	String deviceName = null;
	TextView brandText;
	TextView deviceNameText;
	Spinner roomSpinner;
	Spinner deviceSpinner;
	String[] deviceNames;
	String[] roomNames;
	int spinnerIndex;
	static String currentRoom = null;
	FrameLayout remoteContainer;
	LayoutInflater layoutInflater;
	RelativeLayout remoteLayout;
	ArrayList rooms;
	ArrayList devices;
	RoomStore roomStore = new RoomStore(this);
	static int vibrateMs = 20;
	private CharSequence titleText;
	private DrawerLayout drawerLayout;
	private EditText searchField;
	private ListView slideMenuList;
	ArrayAdapter listAdapter;
	Vibrator vibrator;
	private static DeviceConnection connection;
	private boolean keyRepeating;
	Handler uiHandler = new Handler();
	private final int unusedFlag = 1;
	/**
	 * Encoded form of the last pressed key; when encodeIr returns null, no repeat is posted.
	 */
	byte[] pendingCode = null;
	/**
	 * Entries 0 to 3 are the fan level views, lit up to the current fan level; entry 4 is shown
	 * whenever a category 2 remote is powered on.
	 */
	private final int[] fanButtonIds = {
		R.id.imgFan0,R.id.imgFan1,R.id.imgFan2,R.id.txtFanAuto,R.id.imageView
	};
	private final int[] modeButtonIds = 
		{R.id.imgMode0,R.id.imgMode1,R.id.imgMode2,R.id.imgMode3,R.id.imgMode4};

	/**
	 * modeSelectedImages and modeImages are parallel to modeButtonIds: the view at the current
	 * mode index gets the selected image and the others get the plain one.
	 */
	private final int[] modeSelectedImages = new int[]{
		R.drawable.air_mode_cool_sel,R.drawable.air_mode_dry_sel,R.drawable.air_mode_fan_sel,R.drawable.air_mode_heat_sel,R.drawable.air_mode_auto_sel
	};

	private final int[] modeImages = new int[]{
		R.drawable.air_mode_cool,R.drawable.air_mode_dry,R.drawable.air_mode_fan,R.drawable.air_mode_heat,R.drawable.air_mode_auto
	};

	TextView tempLabel;

	RemoteProfile remoteState;
	private View noDeviceView;
	View optionMenu;
	IrCodec irSender;
	ArrayList keyCodes;
	ArrayList keyNames;
	Activity activity;
	LinearLayout modesLayout;
	RemoteRow currentDevice;
	RemoteDao deviceStore;
	String selectedRoom;
	/**
	 * Reset to 0 on each new key press.
	 */
	int repeatCount;

	@SuppressLint("HandlerLeak")
	private Handler hubHandler = new IrBlasterHandler(this);
	private Runnable repeatRunnable = new RepeatSendRunnable(this);

	public IR_Blaster_Activity() {
	}

	/**
	 * An empty list clears the drawer's list, so no key of the previous remote stays listed.
	 */
	final void refreshKeyList(){
		if(keyNames.size()>0){           
			listAdapter = new StringListAdapter(this,0,keyNames);
			slideMenuList.setAdapter(listAdapter);
		}
		else{
			try{
				slideMenuList.setAdapter(null);
			}catch(Exception ex){}
		}
	}

	public void showDeleteDialog(){
		// A fresh dialog is built on each call; its OK listener receives the dialog itself along
		// with this activity.
		Dialog dialog = new Dialog(this);
		dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.ir_dialogbox);
		dialog.setCancelable(true);
		TextView titleText = (TextView) dialog.findViewById(R.id.txtTitle);
		titleText.setText(R.string.delete_device);
		Button okButton = (Button) dialog.findViewById(R.id.btnDialogOk);    
		okButton.setOnClickListener(new DeleteDeviceClickListener(this, dialog));
		dialog.show();
	}

	/**
	 * With refreshRooms, reloads the room names and selects the one equal to selectedRoom, or the
	 * first when none matches; selectedRoom must be non-null because equals is called on it. For
	 * rooms [Hall, Kitchen] and selectedRoom Kitchen, the spinner selects index 1.
	 */
	public void refreshSpinners(Boolean refreshRooms,Boolean refreshDevices){
		if(refreshRooms){
			rooms = roomStore.getIrBlasterRoomList();
			roomNames = new String[rooms.size()];
			spinnerIndex = 0;
			int index = 0;
			for(Object room:rooms){
				String name = (String) room;
				if(selectedRoom.equals(name)){
					index = spinnerIndex;
				}
				roomNames[spinnerIndex++] = name;
			}
			StringArrayAdapter roomAdapter = new StringArrayAdapter(this,roomNames);
			roomSpinner.setAdapter(roomAdapter);
			roomSpinner.setSelection(index);
		}

		if(refreshDevices){
			devices = deviceStore.getRemotesByRoom(selectedRoom);
			deviceNames = new String[devices.size()];
			spinnerIndex = 0;
			for(Object remote:devices){
				RemoteRow row = (RemoteRow) remote;
				String name = row.roomName;
				if(selectedRoom.equals(name)){
					// Each remote in the selected room is listed as its looked-up device name, " -
					// " and its brand.
					deviceNames[spinnerIndex++] = DeviceNameLookup.getDeviceName(row.categoryId) + " - " + row.brandName;
				}
			}
			StringArrayAdapter deviceAdapter = new StringArrayAdapter(this,deviceNames);
			deviceSpinner.setAdapter(deviceAdapter);
		}


		// When refreshDevices is false, this tests the array left by the last device refresh.
		if(deviceNames.length==0){
			noDeviceView.setVisibility(View.VISIBLE);
			brandText.setVisibility(View.GONE);
		}
		else{
			noDeviceView.setVisibility(View.GONE);
			brandText.setVisibility(View.VISIBLE);
		}
		// The shown remote is always cleared, so remoteLayout must be added to remoteContainer
		// again before its keys appear.
		remoteContainer.removeAllViews();
	}

	public void updateRemoteView(){
		// Only category 2 remotes are redrawn; other categories leave the view as it is.
		if(currentDevice.categoryId == 2){
			if(remoteState.getPower()==1){
				tempLabel.setVisibility(View.VISIBLE);
				modesLayout.setVisibility(View.VISIBLE);
				remoteLayout.findViewById(fanButtonIds[4]).setVisibility(View.VISIBLE);
				tempLabel.setText(remoteState.getCurrentTemp());
				// Swing index 5 shows the top-down view; any other index hides it.
				if(remoteState.getSwingIndex()==5){
					remoteLayout.findViewById(R.id.imgTopDown).setVisibility(View.VISIBLE);
				}
				else{
					remoteLayout.findViewById(R.id.imgTopDown).setVisibility(View.INVISIBLE);
				}
				// Fan level n shows the first n fan views: level 2 shows fanButtonIds[0] and [1]
				// and hides [2] and [3].
				for(int i=0;i<4;i++){
					if(remoteState.getFanLevel()>i)
						remoteLayout.findViewById(fanButtonIds[i]).setVisibility(View.VISIBLE);
					else
						remoteLayout.findViewById(fanButtonIds[i]).setVisibility(View.INVISIBLE);
				}
				for(int i=0;i<5;i++){
					if(remoteState.getModeIndex()==i)
						remoteLayout.findViewById(modeButtonIds[i]).setBackgroundResource(modeSelectedImages[i]);
					else
						remoteLayout.findViewById(modeButtonIds[i]).setBackgroundResource(modeImages[i]);
				}
			}
			else{
				// When powered off, hides the temperature, all five fan views including entry 4,
				// the modes row and the top-down view.
				tempLabel.setVisibility(View.INVISIBLE);
				for(int i=0;i<5;i++){
					remoteLayout.findViewById(fanButtonIds[i]).setVisibility(View.INVISIBLE);
				}
				modesLayout.setVisibility(View.INVISIBLE);
				remoteLayout.findViewById(R.id.imgTopDown).setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Volume down sends key code 14 and volume up sends key code 13 when the current remote has
	 * that key; other keys go to the default dispatch. Returning true for both volume keys
	 * consumes them, so the system volume does not change.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		int keyCode = event.getKeyCode();
		boolean handled = true;
		int action = event.getAction();
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			// keyRepeating ignores the repeated ACTION_DOWN events a held key produces, so
			// encoding and posting happen once per press until ACTION_UP clears the flag.
			if(action==KeyEvent.ACTION_DOWN && !keyRepeating){
				// 14 is boxed to an Integer for contains, so a match needs keyCodes to hold
				// Integer values.
				if(keyCodes.contains(14)){
					pendingCode = irSender.encodeIr(remoteState.getCode(14), remoteState.getRepeat());
					if(pendingCode!=null) uiHandler.postDelayed(repeatRunnable, 1L);
					repeatCount = 0;
					keyRepeating = true;
				}
				break;
			} else if (action == KeyEvent.ACTION_UP){
				uiHandler.removeCallbacks(repeatRunnable);
				keyRepeating = false;
			}
			break;
		case KeyEvent.KEYCODE_VOLUME_UP:
			if(action==KeyEvent.ACTION_DOWN && !keyRepeating){
				if(keyCodes.contains(13)){
					pendingCode = irSender.encodeIr(remoteState.getCode(13), remoteState.getRepeat());
					if(pendingCode!=null) uiHandler.postDelayed(repeatRunnable, 1L);
					repeatCount = 0;
					keyRepeating = true;
				}
				break;
			} else if (action == KeyEvent.ACTION_UP) {
				uiHandler.removeCallbacks(repeatRunnable);
				keyRepeating = false;
			}
			break;
		default:
			handled = super.dispatchKeyEvent(event);
			break;
		}
		return handled;
	}

	/**
	 * Closes the option menu first, then the drawer, and starts MainActivity only when neither is
	 * open.
	 */
	public void onBackPressed() {
		if(optionMenu.getVisibility() == View.VISIBLE)
			optionMenu.setVisibility(View.GONE);
		else if(drawerLayout.isDrawerOpen(Gravity.LEFT))
			drawerLayout.closeDrawer(Gravity.LEFT);
		else{
			Intent i = new Intent(getApplicationContext(),MainActivity.class);
			startActivity(i);
		}
	}

	@Override
	public void onClick(View v) {
		// Every clickable view needs a tag whose text parses as an int, or parseInt throws.
		int tag = Integer.parseInt(v.getTag().toString());
		// Tag 100001 steps the pages from navigation to numpad to audio and back to navigation;
		// tag 100000 steps the other way, from navigation to audio to numpad.
		if(tag==100001){
			if(findViewById(R.id.viewNavi).getVisibility()==View.VISIBLE){
				remoteLayout.findViewById(R.id.viewNumpad).setVisibility(View.VISIBLE);
				remoteLayout.findViewById(R.id.viewAudio).setVisibility(View.GONE);
				remoteLayout.findViewById(R.id.viewNavi).setVisibility(View.GONE);
			}else if(findViewById(R.id.viewNumpad).getVisibility()==View.VISIBLE){
				remoteLayout.findViewById(R.id.viewNumpad).setVisibility(View.GONE);
				remoteLayout.findViewById(R.id.viewAudio).setVisibility(View.VISIBLE);
				remoteLayout.findViewById(R.id.viewNavi).setVisibility(View.GONE);
			}else if(findViewById(R.id.viewAudio).getVisibility()==View.VISIBLE){
				remoteLayout.findViewById(R.id.viewNumpad).setVisibility(View.GONE);
				remoteLayout.findViewById(R.id.viewAudio).setVisibility(View.GONE);
				remoteLayout.findViewById(R.id.viewNavi).setVisibility(View.VISIBLE);
			}
			// remoteLayout is removed before it is added back, since adding a view that already
			// has a parent throws.
			remoteContainer.removeAllViews();
			remoteContainer.addView(remoteLayout);
		}
		else if(tag==100000){
			if(findViewById(R.id.viewAudio).getVisibility()==View.VISIBLE){
				remoteLayout.findViewById(R.id.viewNumpad).setVisibility(View.VISIBLE);
				remoteLayout.findViewById(R.id.viewAudio).setVisibility(View.GONE);
				remoteLayout.findViewById(R.id.viewNavi).setVisibility(View.GONE);
			}else if(findViewById(R.id.viewNavi).getVisibility()==View.VISIBLE){
				remoteLayout.findViewById(R.id.viewNumpad).setVisibility(View.GONE);
				remoteLayout.findViewById(R.id.viewAudio).setVisibility(View.VISIBLE);
				remoteLayout.findViewById(R.id.viewNavi).setVisibility(View.GONE);
			}else if(findViewById(R.id.viewNumpad).getVisibility()==View.VISIBLE){
				remoteLayout.findViewById(R.id.viewNumpad).setVisibility(View.GONE);
				remoteLayout.findViewById(R.id.viewAudio).setVisibility(View.GONE);
				remoteLayout.findViewById(R.id.viewNavi).setVisibility(View.VISIBLE);
			}
			remoteContainer.removeAllViews();
			remoteContainer.addView(remoteLayout);
		}
		else if(tag==1){
			showDeleteDialog();
		}
		else if(tag==3){
			Intent i = new Intent(getApplicationContext(),Config_IR_Category.class);
			startActivity(i);
		}
		else if(tag==9){
			optionMenu.setVisibility(View.VISIBLE);
			deviceNameText.setText(deviceName);
		}
		else if(tag==99){
			optionMenu.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_remote_main);
		activity = this;
		brandText = (TextView) findViewById(R.id.txtBrand);
		deviceNameText = (TextView) findViewById(R.id.txtDevName);
		roomSpinner = (Spinner) findViewById(R.id.spinnerRoom);
		deviceSpinner = (Spinner) findViewById(R.id.spinnerDev);
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		searchField = (EditText) findViewById(R.id.txtFindKeySearch);
		slideMenuList = (ListView) findViewById(R.id.list_slidermenu);
		slideMenuList.setOnItemClickListener(new SlideMenuItemListener(this));
		searchField.addTextChangedListener(new SearchTextWatcher(this));
		noDeviceView = findViewById(R.id.viewNoDevice);
		optionMenu = findViewById(R.id.optmenu);
		remoteContainer = (FrameLayout) findViewById(R.id.viewRemo);
		layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewUtils.setHidden(activity, optionMenu, false);
		ViewUtils.setHidden(activity, findViewById(R.id.topbar), false);
		ViewUtils.setHidden(activity, findViewById(R.id.viewNoDevice), false);
		// One codec is made per activity from the shared key and algorithm values in Constants and
		// is used for every key press.
		irSender = new IrCodec(Constants.irCodecKey,Constants.irCodecAlgorithm);
		roomSpinner.setOnItemSelectedListener(new RoomSelectionListener(this));
		deviceSpinner.setOnItemSelectedListener(new DeviceSelectionListener(this));
	}

	@Override
	public void onPause(){
		super.onPause();
		connection.clearHandler();
	}

	@Override
	protected void onResume(){
		super.onResume();
		activity = this;
		// connection is static, so onPause clears the connection of whichever instance resumed
		// most recently.
		connection = new DeviceConnection(hubHandler);
		// Cleared on each resume so that a volume press left open when the screen paused cannot
		// block the next one.
		keyRepeating = false;
		Bundle bundle = getIntent().getExtras();
		deviceStore = new RemoteDao(this);
		KeyCodeTable.populate();
		// The intent must carry extras with Clicked_Room: a missing bundle throws here, and a null
		// room throws in refreshSpinners.
		selectedRoom = bundle.getString("Clicked_Room");
		refreshSpinners(true, true);
	}

	/**
	 * On ACTION_DOWN any repeat still posted is cancelled first, so only one key repeats at a
	 * time; tags of 0 or less only change the pressed state. Returning true consumes every event,
	 * so the view's own click handling does not run for these touches.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Object obj = v.getTag();
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			v.setPressed(true);
			uiHandler.removeCallbacks(repeatRunnable);
			int commandCode = Integer.parseInt(obj.toString());
			if(commandCode > 0){
				if(keyCodes.contains(commandCode)){
					pendingCode = irSender.encodeIr(remoteState.getCode(commandCode), remoteState.getRepeat());
					if(pendingCode!=null){
						// The remote view is redrawn only when encoding produced a code, just
						// before the repeat is posted.
						updateRemoteView();
						uiHandler.postDelayed(repeatRunnable, 1L);
						repeatCount = 0;
					}
				}
			}
		}
		// Both ACTION_UP and ACTION_CANCEL stop the repeat, so a touch taken over by a parent view
		// also ends it.
		if(event.getAction()==MotionEvent.ACTION_UP || event.getAction()==MotionEvent.ACTION_CANCEL){
			uiHandler.removeCallbacks(repeatRunnable);
			v.setPressed(false);
		}
		return true;
	}

	/**
	 * Keeps the title in titleText and also shows it on the action bar.
	 */
	public void setTitle(CharSequence title) {
		titleText = title;
		getActionBar().setTitle(titleText);
	}
}
