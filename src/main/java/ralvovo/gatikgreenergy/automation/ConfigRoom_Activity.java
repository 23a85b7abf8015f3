/*
 * Configures rooms and the devices in them. A room spinner lists Add New plus the stored room
 * names. Thirteen device checkboxes are each wired to their own listener. showDeviceIdDialog and
 * showPanelDialog build the dialogs for entering a device ID or a panel's counts. deviceTypes,
 * deviceCheckBoxes and deviceConfigs share one index per device type, which the dialogs receive as
 * configId. A DeviceConnection is created with the shared handler on each resume, and that
 * connection's handler is cleared on pause.
 */
package ralvovo.gatikgreenergy.automation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressLint("HandlerLeak")
public class ConfigRoom_Activity extends Activity{

	/**
	 * Created in the constructor and handed to a new DeviceConnection in every onResume. onPause
	 * calls clearHandler on that connection.
	 */
	private Handler handler;
	RoomStore roomDatabase;
	FavoriteStore favoriteDatabase;
	GroupScenarioStore groupScenarioDatabase;
	private DeviceConnection connection;
	ralvovo.remote.RemoteDao remoteDatabase;
	ralvovo.remote.ScenarioDao scenarioDatabase;
	/**
	 * With 0, the device dialogs are read-only and resetCheckBox keeps a checkbox whose row has a
	 * 16-character ID. With 1, the dialogs are editable and resetCheckBox always unchecks.
	 * returnToMain sets it back to 0.
	 */
	int mode;
	
	Activity activity;
	/**
	 * Label-to-ID entries for the device spinner of the most recently built dialog. The list is
	 * created in onCreate, cleared and refilled by each dialog, and searched by getDeviceId.
	 */
	ArrayList<DeviceEntry> devices;
	Vibrator vibrator;
	/**
	 * Index order matches initDeviceCheckBox0 to initDeviceCheckBox12 and the rows of
	 * deviceConfigs; for example, index 7 is the IR_Blaster row tied to the Remote checkbox.
	 */
	static final String deviceTypes[]={"Panel","Dimmer","MoodLight","Geyser","AirCon","Curtain","Gate Ctrl","IR_Blaster","LPG_Valve","SmartPlug","ScenPanel","LightPanel","LockDriver"};
	CheckBox deviceCheckBoxes[]=new CheckBox[13];
	String roomRecord[]=new String[8];
	 static int vibrateMs=50;
	EditText wifiSsidField;
	EditText wifiPasswordField;
	Spinner roomSpinner;
	String selectedDeviceId;
	Button editButton,deleteButton;
	EditText roomNameField;
	private Spinner deviceSpinner;
	/**
	 * The stores get this activity as context before onCreate runs. The handler is built here, so
	 * it exists before onResume passes it on.
	 */
	public ConfigRoom_Activity(){
		handler = new ConfigRoomHandler(this);
		roomDatabase = new RoomStore(this);
		favoriteDatabase = new FavoriteStore(this);
		groupScenarioDatabase = new GroupScenarioStore(this);
		remoteDatabase = new ralvovo.remote.RemoteDao(this);
		scenarioDatabase = new ralvovo.remote.ScenarioDao(this);
}
	public String getDeviceId(String label)
	{
		// Linear search where the first matching label wins. The literal No Device Found comes
		// back when the list is empty or nothing matches. For example, the placeholder No Device
		// ID is never added to devices, so looking it up yields No Device Found.
		Iterator<DeviceEntry> iterator = devices.iterator();
		DeviceEntry entry;
		if(devices.size()>0)
		{
			do{
				if(iterator.hasNext())
				{
					entry=iterator.next();
					if((label.equals(entry.label)))
				    	 return entry.deviceId;
				}else
				 return "No Device Found";
			}while(true);
		 }else
		   return "No Device Found";
	}
	/**
	 * One row per device type. Column 3 is the device ID, treated as set only when it has exactly
	 * 16 characters. Column 4 is the count string read by showPanelDialog.
	 */
	String deviceConfigs[][] = new String[13][8];
	 public void initEditButton(){
			editButton = (Button) findViewById(R.id.ID_ButtonconfigRoomEdit);
			editButton.setOnClickListener(new EditSaveClickListener(this));
	}
	 public void showDeviceIdDialog(final int message,final CheckBox box,final int configId)
 	{
		 // Title text comes from the string resource message. The shared deviceSpinner and Wi-Fi
		 // fields are reassigned to this dialog's views, replacing those of any earlier dialog.
		 final Dialog selectDeviceDialog = new Dialog(this);
		 selectDeviceDialog.getWindow();
	        selectDeviceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        selectDeviceDialog.setContentView(R.layout.device_id_select_irb);
	        TextView title = (TextView) selectDeviceDialog.findViewById(R.id.Tv_DeviceIdSelect_Text);
	        title.setTextSize(20);
		 title.setText(message);
		 deviceSpinner = (Spinner) selectDeviceDialog.findViewById(R.id.Spinner_DeviceIdSelect);
		 wifiSsidField = (EditText) selectDeviceDialog.findViewById(R.id.Et_WifiSSID);
		 wifiPasswordField = (EditText) selectDeviceDialog.findViewById(R.id.Et_WifiPassword);
		 Button scan = (Button) selectDeviceDialog.findViewById(R.id.DBton_DeviceSel_Scan);
		 Button test = (Button) selectDeviceDialog.findViewById(R.id.DBton_DeviceSel_Test);
		 Button cancel = (Button) selectDeviceDialog.findViewById(R.id.DBton_DeviceSel_Cancel);
		 Button save = (Button) selectDeviceDialog.findViewById(R.id.DBton_DeviceSel_Save);
		 Button saveWifi = (Button) selectDeviceDialog.findViewById(R.id.DBton_DeviceSel_SaveWifi);
		 
		 List<String> deviceIdSpinnerData = new ArrayList<String>();
		 try
		 {
			 // Cleared every time, so getDeviceId resolves only labels from the dialog now open.
			 devices.clear();
			 // A 16-character stored ID becomes a Stored ID entry that getDeviceId can resolve.
			 // Any other value only shows a placeholder that has no entry in devices.
			 if((deviceConfigs[configId][3]!=null)&&(deviceConfigs[configId][3].length()==16))
			 {
				 DeviceEntry configEntry = new DeviceEntry();
				 configEntry.label = "Stored ID";
				 configEntry.deviceId = deviceConfigs[configId][3];
				 devices.add(configEntry);
				 deviceIdSpinnerData.add(configEntry.label);	 
			 }
			 else{
				 deviceIdSpinnerData.add("No Device ID");
			 }
		 }catch(Exception e){
			 deviceIdSpinnerData.add("No Device ID");
			 
		 }
		 
		 // Must follow the deviceSpinner assignment above, since both calls work on that field.
		 populateDeviceSpinner(deviceIdSpinnerData);
		 initDeviceSpinner();
		 // Read-only: scan and save are hidden, while test and cancel keep their layout
		 // visibility.
		 if(mode == 0)
		 {
			 	deviceSpinner.setClickable(false);
				deviceSpinner.setFocusable(false);
				deviceSpinner.setFocusableInTouchMode(false);
				scan.setVisibility(View.GONE);
				save.setVisibility(View.GONE);
		 }
		 else{
			    deviceSpinner.setClickable(true);
				deviceSpinner.setFocusable(true);
				deviceSpinner.setFocusableInTouchMode(true);
				scan.setVisibility(View.VISIBLE);
				test.setVisibility(View.VISIBLE);
				cancel.setVisibility(View.VISIBLE);
				save.setVisibility(View.VISIBLE);	
				// Only the IR_Blaster row, 7, shows the Wi-Fi section and its send button.
				if(configId == 7)
				{
					selectDeviceDialog.findViewById(R.id.LinearLayout_DeviceWifiSelect).setVisibility(View.VISIBLE);
					saveWifi.setVisibility(View.VISIBLE);
				}
				
		 }
		 // Cancelling by back press or outside touch goes to DeviceIdCancelListener with the same
		 // box and configId as the Cancel button.
		 selectDeviceDialog.setOnCancelListener(new DeviceIdCancelListener(this, box, configId));
		 scan.setOnClickListener(new ScanClickListener(this,configId));
		 test.setOnClickListener(new TestClickListener(this));
		 cancel.setOnClickListener(new ConfirmDialogClickListener(this,box,configId,selectDeviceDialog));
		 saveWifi.setOnClickListener(new WifiSendClickListener(this));
		 save.setOnClickListener(new DevIdConfirmClickListener(this,configId,selectDeviceDialog));
		 
		 selectDeviceDialog.show(); 
 	}
	 public void resetCheckBox(CheckBox deviceBox,int checkBoxId)
	 {
		 // With mode 0 the box is unchecked when its stored ID is null or 15 characters or fewer,
		 // so a 16-character ID keeps it checked. Modes other than 0 or 1 leave it unchanged.
		 if(mode == 1)
		 {
			 deviceBox.setChecked(false);
		 }
		 else if(mode == 0)
		 {
			 if(deviceConfigs[checkBoxId][3]!=null)
			 {
				 if(deviceConfigs[checkBoxId][3].length()<=15)
				 deviceBox.setChecked(false);
			 }else{
				 deviceBox.setChecked(false); 
			 }
		 }
	 }
	 /**
	  * Works on whichever spinner deviceSpinner currently points to, so a dialog must assign that
	  * field first.
	  */
	 public void populateDeviceSpinner(List<String> deviceIdSpinnerData)
	 {
			deviceSpinner.setEnabled(true);
			deviceSpinner.setClickable(true);
			ArrayAdapter<String> deviceIdAdapter = new ArrayAdapter<String>(
					this, R.layout.custom_spinner_text, deviceIdSpinnerData);
			deviceIdAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			deviceSpinner.setAdapter(deviceIdAdapter);
	 }
	 public void initDeleteButton(){
			deleteButton = (Button) findViewById(R.id.ID_ButtonconfigRoomDelete);
			deleteButton.setOnClickListener(new DeleteRoomClickListener(this));
	}
	 /**
	  * Shared fields reassigned by each showPanelDialog to that dialog's inputs.
	  */
	 EditText panelKeys;
	EditText panelFans;
	 
	 /* 	All the Dialog code for Panel starts from here*/
	 public void showPanelDialog(final int message,final CheckBox box,final int configId)
	{
		 // Builds the count dialog for the row configId. For row 0, it shows separate light and
		 // fan counts. Rows 10 and 11 show a single count and hide the fan field. Any other row
		 // shows the raw stored count.
		 final Dialog panelConfigDialog = new Dialog(this);
		 panelConfigDialog.getWindow();
		 panelConfigDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		 panelConfigDialog.setContentView(R.layout.device_id_panel);
		 TextView title = (TextView) panelConfigDialog.findViewById(R.id.Tv_DeviceIdPanel_Text);
		 title.setTextSize(20);
		 title.setText(message);
		 TextView keysLabel;
		 keysLabel = (TextView) panelConfigDialog.findViewById(R.id.Tv_DeviceIdPanel_Lights);
		 deviceSpinner = (Spinner) panelConfigDialog.findViewById(R.id.Spinner_PanelIdSelect);
		 panelKeys = (EditText) panelConfigDialog.findViewById(R.id.Et_DeviceIdPanel_Lights);
		 panelFans = (EditText) panelConfigDialog.findViewById(R.id.Et_DeviceIdPanel_Fans);
		 Button scan = (Button) panelConfigDialog.findViewById(R.id.DBton_DevicePanel_Scan);
		 Button test = (Button) panelConfigDialog.findViewById(R.id.DBton_DevicePanel_Test);
		 Button cancel = (Button) panelConfigDialog.findViewById(R.id.DBton_DevicePanel_Cancel);
		 Button save = (Button) panelConfigDialog.findViewById(R.id.DBton_DevicePanel_Save);
		 // The default of 71 shows 7 lights and 1 fan for row 0. Rows 10 and 11 replace it with 4
		 // keys and 10 panels. Any other row displays 71 as is.
		 int quantity=71;
		 if(configId == 10)
		 {
			 panelFans.setVisibility(View.GONE);
			 panelConfigDialog.findViewById(R.id.Tv_DeviceIdPanel_Fans).setVisibility(View.GONE);
			 keysLabel.setText("No of Keys");
			 quantity = 4;
			  
		 }else if(configId == 11)
		 {
			 panelFans.setVisibility(View.GONE);
			 panelConfigDialog.findViewById(R.id.Tv_DeviceIdPanel_Fans).setVisibility(View.GONE);
			 keysLabel.setText("No of Panels");
			 quantity = 10;
		 }
		 List<String> deviceIdSpinnerData = new ArrayList<String>();
		 try
		 {
			 devices.clear();
			 if((deviceConfigs[configId][3]!=null)&&(deviceConfigs[configId][3].length()==16))
			 {
				 DeviceEntry configEntry = new DeviceEntry();
				 configEntry.label = "Stored ID";
				 configEntry.deviceId = deviceConfigs[configId][3];
				 devices.add(configEntry);
				 deviceIdSpinnerData.add(configEntry.label);	 
			 }
			 else{
				 deviceIdSpinnerData.add("No Device ID");
			 }
		 }catch(Exception e){
			 deviceIdSpinnerData.add("No Device ID");
			 
		 }
		 
		 populateDeviceSpinner(deviceIdSpinnerData);
		 initDeviceSpinner();

		 
		 // A stored count overrides the defaults. It goes through Integer.parseInt, so it must
		 // hold a decimal integer.
		 if((deviceConfigs[configId][4] != null) && (deviceConfigs[configId][4].length()>0)){
			 quantity=Integer.parseInt(deviceConfigs[configId][4]);
		 }
		 
		 // A standard panel stores lights in the tens digit and fans in the units digit
		 if(configId == 0)
		 {
			 // The /10%10 keeps only the tens digit; for example, a stored 123 shows 2 lights and
			 // 3 fans.
			 panelKeys.setText(""+quantity/10%10);
			 panelFans.setText(""+quantity%10);
		 }else{
			 panelKeys.setText(""+quantity);
		 }
		 // Read-only: both count fields and the spinner are locked, scan and save are hidden, and
		 // test stays visible.
		 if(mode == 0)
		 {
			 	deviceSpinner.setClickable(false);
				deviceSpinner.setFocusable(false);
				deviceSpinner.setFocusableInTouchMode(false);
				panelKeys.setClickable(false);
				panelKeys.setCursorVisible(false);
				panelKeys.setFocusable(false);
				panelKeys.setFocusableInTouchMode(false);
				panelFans.setClickable(false);
				panelFans.setCursorVisible(false);
				panelFans.setFocusable(false);
				panelFans.setFocusableInTouchMode(false);
				scan.setVisibility(View.GONE);
				test.setVisibility(View.VISIBLE);
				save.setVisibility(View.GONE);
		 }
		 else{
			   deviceSpinner.setClickable(true);
				deviceSpinner.setFocusable(true);
				deviceSpinner.setFocusableInTouchMode(true);
				panelKeys.setClickable(true);
				panelKeys.setCursorVisible(true);
				panelKeys.setFocusable(true);
				panelKeys.setFocusableInTouchMode(true);
				panelFans.setClickable(true);
				panelFans.setCursorVisible(true);
				panelFans.setFocusable(true);
				panelFans.setFocusableInTouchMode(true);
				scan.setVisibility(View.VISIBLE);
				test.setVisibility(View.VISIBLE);
				cancel.setVisibility(View.VISIBLE);
				save.setVisibility(View.VISIBLE);
		 }
		 // Dismissing by back press goes to CheckBoxCancelListener here, while showDeviceIdDialog
		 // uses DeviceIdCancelListener.
		 panelConfigDialog.setOnCancelListener(new CheckBoxCancelListener(this, box, configId));
		 scan.setOnClickListener(new ScanButtonClickListener(this, configId));
		 test.setOnClickListener(new TestClickListener(this));
		 cancel.setOnClickListener(new ConfirmDialogClickListener(this,box,configId,panelConfigDialog));
		 save.setOnClickListener(new PanelSaveClickListener(this,configId,panelConfigDialog));
		 panelConfigDialog.show(); 
	}
	 /**
	  * Each initDeviceCheckBoxN stores its checkbox at index N with its own listener, matching
	  * deviceTypes[N].
	  */
	 public void initDeviceCheckBox0()
	 {
		 deviceCheckBoxes[0]=(CheckBox)findViewById(R.id.ConfigRoom_CheckBox_Panel);
		 deviceCheckBoxes[0].setOnClickListener(new PanelCheckListener(this));
	 }
	 public void initDeviceCheckBox1()
	 {
		 deviceCheckBoxes[1]=(CheckBox)findViewById(R.id.ConfigRoom_CheckBox_Dimmer);
		 deviceCheckBoxes[1].setOnClickListener(new DimmerCheckListener(this));
	 }
	 public void initDeviceCheckBox2()
	 {
		 deviceCheckBoxes[2]=(CheckBox)findViewById(R.id.ConfigRoom_CheckBox_MoodLights);
		 deviceCheckBoxes[2].setOnClickListener(new MoodLightCheckListener(this));
	 }
	 public void initDeviceCheckBox3()
	 {
		 deviceCheckBoxes[3]=(CheckBox)findViewById(R.id.ConfigRoom_CheckBox_WaterHeater);
		 deviceCheckBoxes[3].setOnClickListener(new GeyserCheckListener(this));
	 }
	 public void initDeviceCheckBox4()
	 {
		 deviceCheckBoxes[4]=(CheckBox)findViewById(R.id.ConfigRoom_CheckBox_AC);
		 deviceCheckBoxes[4].setOnClickListener(new AcCheckListener(this));
	 }
	 public void initDeviceCheckBox5()
	 {
		 deviceCheckBoxes[5]=(CheckBox)findViewById(R.id.ConfigRoom_CheckBox_Curtain);
		 deviceCheckBoxes[5].setOnClickListener(new CurtainCheckListener(this));
	 }
	 public void initDeviceCheckBox6()
	 {
		 deviceCheckBoxes[6]=(CheckBox)findViewById(R.id.ConfigRoom_CheckBox_Gate);
		 deviceCheckBoxes[6].setOnClickListener(new GateCheckListener(this));
	 }
	 public void initDeviceCheckBox7()
	 {
		 deviceCheckBoxes[7]=(CheckBox)findViewById(R.id.ConfigRoom_CheckBox_Remote);
		 deviceCheckBoxes[7].setOnClickListener(new RemoteCheckListener(this));
	 }
	 public void initDeviceCheckBox8()
	 {
		 deviceCheckBoxes[8]=(CheckBox)findViewById(R.id.ConfigRoom_CheckBox_LPG_VALVE);
		 deviceCheckBoxes[8].setOnClickListener(new LpgValveCheckListener(this));
	 }
	 public void initDeviceCheckBox9()
	 {
		 deviceCheckBoxes[9]=(CheckBox)findViewById(R.id.ConfigRoom_CheckBox_SmartPlug);
		 deviceCheckBoxes[9].setOnClickListener(new SmartPlugCheckListener(this));
	 }
	 public void initDeviceCheckBox10()
	 {
		 deviceCheckBoxes[10]=(CheckBox)findViewById(R.id.ConfigRoom_CheckBox_ScenPanel);
		 deviceCheckBoxes[10].setOnClickListener(new ScenPanelCheckListener(this));
	 }
	 public void initDeviceCheckBox11()
	 {
		 deviceCheckBoxes[11]=(CheckBox)findViewById(R.id.ConfigRoom_CheckBox_LightingPanel);
		 deviceCheckBoxes[11].setOnClickListener(new LightPanelClickListener(this));
	 }
	 public void initDeviceCheckBox12()
	 {
		 deviceCheckBoxes[12]=(CheckBox)findViewById(R.id.ConfigRoom_CheckBox_DoorLockDriver);
		 deviceCheckBoxes[12].setOnClickListener(new DoorLockClickListener(this));
	 }
	
		@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.config_room);
		activity = this;
		roomNameField = (EditText) findViewById(R.id.Et_ConfigRoomName);
		roomSpinner = (Spinner)findViewById(R.id.ConfigRoomsNames_spinner);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// Created before any dialog can run, because both dialog builders call devices.clear().
		devices = new ArrayList<DeviceEntry>();
		initEditButton();
		initDeleteButton();
		initDeviceCheckBox0();
		initDeviceCheckBox1();
		initDeviceCheckBox2();
		initDeviceCheckBox3();
		initDeviceCheckBox4();
		initDeviceCheckBox5();
		initDeviceCheckBox6();
		initDeviceCheckBox7();
		initDeviceCheckBox8();
		initDeviceCheckBox9();
		initDeviceCheckBox10();
		initDeviceCheckBox11();
		initDeviceCheckBox12();
		// The room list is filled before its selection listener is attached.
		loadRoomSpinner();
		initRoomSpinner();
	}
	@Override
	public void onPause(){
		super.onPause();
		// connection is set only in onResume, which Android always runs before onPause, so it is
		// not null here.
		connection.clearHandler();
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		// A new DeviceConnection is made on every resume, each with the same handler.
		connection = new DeviceConnection(handler);
	}
	public void showDeleteConfirmation(){
		Dialog confirmationDialog = new Dialog(this);
		confirmationDialog.getWindow();
		confirmationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		confirmationDialog.setContentView(R.layout.confirmation);
		// Cancelable, so a back press closes it without either button listener running.
		confirmationDialog.setCancelable(true);
		
		TextView title = (TextView) confirmationDialog.findViewById(R.id.text);
		title.setTextSize(20);
		title.setText(R.string.STR_Text_ConfirmDelete);
		Button buttonOk = (Button) confirmationDialog.findViewById(R.id.DButtonOK);
		Button buttonCancel = (Button) confirmationDialog.findViewById(R.id.DButtonCancel);
		buttonOk.setOnClickListener(new RoomDeleteConfirmListener(this, confirmationDialog));
		buttonCancel.setOnClickListener(new RoomDeleteCancelListener(this, confirmationDialog));
		confirmationDialog.show();
	}

	/**
	 * Resets mode to read-only and starts MainActivity; this activity is not finished.
	 */
	public void returnToMain() {
		mode=0;
		Intent i = new Intent(getApplicationContext(), MainActivity.class);
		startActivity(i);
	}

	public void initRoomSpinner(){
		roomSpinner.setOnItemSelectedListener(new RoomSpinnerListener(this));
	}
	public void loadRoomSpinner(){
		List<String> roomNames = new ArrayList<String>();
		Cursor roomCursor = roomDatabase.getRoomCursor();
		// On an empty cursor, moveToFirst returns false and the count check skips every read,
		// leaving only Add New.
		roomCursor.moveToFirst();
		roomNames.add("Add New");
		if(roomCursor.getCount()>0){
			do{
			
		
				// Null names from column 0 are skipped, so a spinner position need not equal its
				// cursor row plus one.
				if(roomCursor.getString(0) != null)
					roomNames.add(roomCursor.getString(0));
			}while(roomCursor.moveToNext());
		}
		roomCursor.close();
		roomSpinner.setEnabled(true);
		roomSpinner.setClickable(true);
		ArrayAdapter<String> roomAdapter=new ArrayAdapter<String>(this,R.layout.custom_spinner_text,roomNames);
		roomAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		roomSpinner.setAdapter(roomAdapter);

	}
	/**
	 * Attaches DeviceSpinnerListener to the spinner of the most recently built dialog.
	 */
	public void initDeviceSpinner(){
		deviceSpinner.setOnItemSelectedListener(new DeviceSpinnerListener(this));
	}
}
