/*
 * Controls one curtain in a room: close, stop and open buttons, a power button, and a settings
 * dialog with buzzer, power-fail backup and IR remote toggles. onCreate builds the views and the
 * dialog once and binds a separate listener class to each button. onResume reads ROOM_NAME,
 * CURTAIN_ID and PANEL_ID from the intent and opens a DeviceConnection bound to CurtainHandler. It
 * then finds the curtain's position in the room's panel icon string, loads the room picture and
 * sends the curtain a status request. Bits 0 to 2 of curtainMask drive the three action images,
 * and bits 0 to 2 of settingsMask drive the three toggles. saveToCache copies the id and both
 * masks into row 5 of Constants.deviceStates.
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

public class Curtain_Activity extends Activity
{
	Activity activity;
	/**
	 * Set to 1 at the end of onResume, once the extras, image and status request are done.
	 */
	int initialized;
	private DeviceConnection serviceClient;
	/**
	 * Holds findCurtainIndex's result, a character position in the panel icon string, or -1 when
	 * not found.
	 */
	int curtainIndex;
	/**
	 * Bit 0 is close, bit 1 stop and bit 2 open, the same order as actionButtons.
	 */
	int curtainMask;
	/**
	 * Bit 0 is the buzzer, bit 1 power-fail backup and bit 2 IR remote, the same order as
	 * toggleIcons and toggleLabels.
	 */
	int settingsMask;
	static int vibrateMs = 50;
	Vibrator vibrator;
	
	
	private Dialog settingsDialog;
	private final int closeIndex = 0;
	private final int stopIndex = 1;
	private final int openIndex = 2;
	private final int extraIndex = 3;
	
	private Button[] actionButtons = new Button[3];
	private ImageView[] toggleIcons = new ImageView[3];
	private TextView[] toggleLabels = new TextView[3];
	
	/**
	 * Indexed like actionButtons, with entry i used when bit i of curtainMask is set; offIcons is
	 * used otherwise.
	 */
	int[] onIcons = new int[]{R.drawable.curtain_on,R.drawable.curtain_stop_on,R.drawable.curtain_open_on};
	int[] offIcons = new int[]{R.drawable.curtain_close,R.drawable.curtain_stop,R.drawable.curtain_open};
	
	Button powerButton;
	private Button settingsButton;
	private ImageView roomImageView;
	private ImageView networkIcon;
	private String roomName;
	String curtainId;
	String panelId;
	private RoomStore roomStore;
	private TextView roomNameView;
	
	// Returns the position of the curtain's id character in zId, or -1 if not found
	private int findCurtainIndex(String zId)
	{
		// Counts up from '0' once per drawable before curtain_off, so curtainDigit ends as '0' plus that
		// drawable's index; at index 5 it is '5'. If curtain_off is absent or zId is null, -1 is
		// returned.
		int i  = 0;
		int curtainDigit = '0';
		while(i < DigitTable.iconIds.length)
		{
			if(DigitTable.iconIds[i] == R.drawable.curtain_off)
				break;
			curtainDigit++;
			i++;
		}
		
		if((i == DigitTable.iconIds.length) || (zId == null))
			return -1;
		
		// Only the first seven characters are searched. A position past the end of zId reads as
		// '0', so when curtainDigit is '0' a short id matches at its first missing position.
		for(i=0;i<7;i++)
		{
			char id = '0';
			try
			{
				id = zId.charAt(i);
			}
			catch (Exception e)
			{
				
			}
			if(id == curtainDigit)
			{
				return i;
			}
		}
		
		return -1;
	}
	
	
	/**
	 * Given to each DeviceConnection made in onResume.
	 */
	@SuppressLint("HandlerLeak")
	private Handler updateHandler = new CurtainHandler(this);
	
	/**
	 * Takes a string resource id and shows it briefly in the custom bordered toast layout.
	 */
	void showToast(int message)
	{
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.custom_toast_boarder, (ViewGroup) findViewById(R.id.toast_layout_id));

		TextView text = (TextView)layout.findViewById(R.id.customToastTextId);
		text.setText(message);

		Toast toast = new Toast(getApplicationContext());
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}
	
	/**
	 * With active true, columns 4, 5 and 8 of row 5 get the curtain id and the two masks as
	 * decimal text; for example, curtainMask 4 is stored as "4". With false, the same three cells
	 * are set to null.
	 */
	void saveToCache(boolean active)
	{
		if(active)
		{
			Constants.deviceStates[5][4] = curtainId;
			Constants.deviceStates[5][5] = Integer.toString(curtainMask);
			Constants.deviceStates[5][8] = Integer.toString(settingsMask);
		}
		else
		{
			Constants.deviceStates[5][4] = null;
			Constants.deviceStates[5][5] = null;
			Constants.deviceStates[5][8] = null;
		}
	}
	
	
	
	private void bindPowerButton()
	{
		powerButton.setOnClickListener(new CurtainPowerListener(this));
	}
	
	
	private void bindCloseButton()
	{
		actionButtons[closeIndex].setOnClickListener(new CurtainCloseListener(this));
	}

	
	private void bindStopButton()
	{
		actionButtons[stopIndex].setOnClickListener(new CurtainStopListener(this));
	}
	
	
	private void bindOpenButton()
	{
		actionButtons[openIndex].setOnClickListener(new CurtainOpenListener(this));
	}
	
	
	private void bindSettingsButton()
	{
		settingsButton.setOnClickListener(new CurtainSettingsListener(this));
	}
	
	
	
	/**
	 * Maps link states 0, 1 and 2 to the none, wifi and 3G icons; any other value leaves the icon
	 * as it was.
	 */
	final void updateNetworkIcon()
	{
		if(DeviceConnection.linkState == 0)
		{
			networkIcon.setImageResource(R.drawable.network_none);
		}
		else if (DeviceConnection.linkState == 1)
		{
			networkIcon.setImageResource(R.drawable.network_wifi);
		}
		else if (DeviceConnection.linkState == 2)
		{
			networkIcon.setImageResource(R.drawable.network_3g);
		}
	}
	
	
	/**
	 * For example, settingsMask 0x05 shows the buzzer and IR toggles on and power-fail backup off.
	 */
	final void updateToggleViews()
	{
		int mask = 0x01;
		for(int i = 0; i < 3; i++)
		{
			if((settingsMask & mask) > 0)
			{
				toggleIcons[i].setImageResource(R.drawable.btn_toggle_on);
				toggleLabels[i].setBackgroundResource(R.drawable.settings_bitmap_on);
			}
			else
			{
				toggleIcons[i].setImageResource(R.drawable.btn_toggle_off);
				toggleLabels[i].setBackgroundResource(R.drawable.settings_bitmap_off);
			}
			mask = mask << 1;
		}
	}
	
	
	/**
	 * The toggles are redrawn from settingsMask before showing, and listeners are rebound on each
	 * call. Each row's icon and label get their own instance of the same listener class.
	 */
	final void showSettingsDialog()
	{
		settingsDialog.setCancelable(true);
		updateToggleViews();
		toggleIcons[0].setOnClickListener(new CurtainBuzzerListener(this));
		toggleLabels[0].setOnClickListener(new CurtainBuzzerListener(this));
		toggleIcons[1].setOnClickListener(new CurtainPowerFailListener(this));
		toggleLabels[1].setOnClickListener(new CurtainPowerFailListener(this));
		toggleIcons[2].setOnClickListener(new CurtainIrListener(this));
		toggleLabels[2].setOnClickListener(new CurtainIrListener(this));
		settingsDialog.show();
	}

	
	
	/**
	 * For example, curtainMask 0x02 shows stop in its on image and close and open in their off
	 * images. An exception ends the loop quietly, leaving the remaining buttons as they were.
	 */
	public void updateActionButtons()
	{
		int mask = 0x01;
		int i=0;
		try
		{
			while(i < 3)
			{			
				if((curtainMask & mask) > 0)
				{
					actionButtons[i].setBackgroundResource(onIcons[i]);
				}
				else
				{
					actionButtons[i].setBackgroundResource(offIcons[i]);
				}
				mask = mask << 1;
				i++;
			}
		}
		catch (Exception e)
		{
			
		}
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		/** Requesting To Turn the title OFF */
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.curtain_layout);
		activity = this;
		// Initializing Mask
		curtainMask = 0;
		settingsMask = 0;
		
		// Built once here and reused by every showSettingsDialog call; its toggle views are looked
		// up from it below.
		settingsDialog = new Dialog(this);
    	settingsDialog.getWindow();
		// Android requires the no-title feature to be requested before setContentView.
		settingsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		settingsDialog.setContentView(R.layout.other_settings_layout);
		
		toggleIcons[0] = (ImageView)settingsDialog.findViewById(R.id.BTN_PanelSettings_Buzzer);
		toggleIcons[1] = (ImageView)settingsDialog.findViewById(R.id.BTN_PanelSettings_PwrFail_Backup);
		toggleIcons[2] = (ImageView)settingsDialog.findViewById(R.id.BTN_PanelSettings_IR_Remote);
		toggleLabels[0] = (TextView)settingsDialog.findViewById(R.id.Tv_PanelSettings_Buzzer);
		toggleLabels[1] = (TextView)settingsDialog.findViewById(R.id.Tv_PanelSettings_PwrFail_Backup);
		toggleLabels[2] = (TextView)settingsDialog.findViewById(R.id.Tv_PanelSettings_IR_Remote);
		
		actionButtons[closeIndex] = (Button)findViewById(R.id.Curtain_BUTTON_Close);
		actionButtons[stopIndex] = (Button)findViewById(R.id.Curtain_BUTTON_Stop);
		actionButtons[openIndex] = (Button)findViewById(R.id.Curtain_BUTTON_Open);
		powerButton = (Button)findViewById(R.id.Curtain_Power_ON_OFF);
		settingsButton = (Button)findViewById(R.id.Curtain_Button_Settings);
		vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
		networkIcon = (ImageView)findViewById(R.id.Img_Panel_NetworkIcon);
		bindPowerButton();
		bindCloseButton();
		bindStopButton();
		bindOpenButton();
		bindSettingsButton();
		
	}
	
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// A fresh connection is made on every resume, and onPause clears its handler.
		serviceClient = new DeviceConnection(updateHandler);
		roomStore = new RoomStore(this);
		roomNameView = (TextView)findViewById(R.id.Tv_Curtain_RoomName);
		/** Collecting extras that we passed along */
    	Bundle extras = getIntent().getExtras();
    	if(extras != null)
    	{
    		roomName  = extras.getString("ROOM_NAME");
    		curtainId = extras.getString("CURTAIN_ID");
       		panelId = extras.getString("PANEL_ID");
    	}
    	else
    	{
    		// Without extras MainActivity is started and this screen closes.
    		try
    		{
    			Intent subActivity = new Intent(getApplicationContext(), MainActivity.class);
    			startActivity(subActivity);
    		}
    		catch (Exception e)
    		{
    		}
    		finish();
    		return;
    	}
		// For a room named Hall, the title reads "Hall-" followed by the curtain string resource.
		roomNameView.setText(roomName + "-"+getResources().getString(R.string.STR_Text_Curtain));
		// Finding Current Curtain Position
		curtainIndex = findCurtainIndex(roomStore.getPanelIconsOrDefault(roomName));
		roomImageView = (ImageView)findViewById(R.id.Img_Curtain_MainRoom);
		String roomPath = roomStore.getRoomImagePathOrNull(roomName);
		// The default room image is used when there is no path, when the loader returns null, or
		// when loading throws.
		if(roomPath != null)
		{
			try
			{
				Bitmap imageBitmap = BitmapLoader.loadScaled(roomPath,500,200);
				if(imageBitmap != null)
					roomImageView.setImageBitmap(imageBitmap);
				else
					roomImageView.setImageResource(R.drawable.roomimage);
			}
			catch(Exception e)
			{
				roomImageView.setImageResource(R.drawable.roomimage);
			}
		}
		else
		{
			roomImageView.setImageResource(R.drawable.roomimage);
		}
		// Sent after curtainId has been read from the extras, so the status request goes to the
		// curtain this screen was opened for.
		CommandSender.sendUnicast(activity, curtainId, "CMD:PSTS");
		initialized = 1;
		updateNetworkIcon();
	}
	
	
	
	@Override
	public void onPause()
	{
		super.onPause();
		// Detaches the handler from the connection made in onResume, so updates stop reaching this
		// screen while it is paused.
		serviceClient.clearHandler();
	}
}
