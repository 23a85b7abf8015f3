/*
 * Runs an Android screen that controls one RGB mood light. The screen has a colour picker with
 * linked saturation/value and opacity bars, four mode buttons, three brightness buttons, a speed
 * bar and a settings dialog with three toggles. onCreate looks up the views, disables the colour
 * and speed controls, and attaches one listener object per control; each listener gets this
 * activity. Each onResume reads the room name, RGB id and panel id from the intent, shows the room
 * image, finds the panel key, and sends "CMD:PSTS" to the RGB id. Colour changes fill rgbaBytes
 * and, unless settingFromStatus is set, start holdTimer.
 */
package ralvovo.gatikgreenergy.automation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SVBar;

@SuppressLint("HandlerLeak")
public class MoodLights_Activity extends Activity implements ColorPicker.OnColorChangedListener {

	/**
	 * The mode is 1-based: updateModeButtons highlights button currentMode - 1, so a value outside
	 * 1..4 leaves every mode button off.
	 */
	int currentMode ;
	int panelKey;
	Button onOffButton;
	private Button[] modeButtons = new Button[4] ;
	String panelId;
	String rgbId ;
	int panelState;
	Activity activity ;
	ColorPicker colorPicker;
	private SVBar svBar;
	OpacityBar opacityBar;
	private Button lowButton;
	private Button mediumButton;
	private Button highButton;
	private Button settingsButton;
	SeekBar speedSeekBar;
	
	static int vibrateMs = 50;
	boolean powerOn ;
	private TextView roomNameView;
	private String roomName;
	/**
	 * The bytes are filled in R, G, B, A order by onColorChanged. A channel above 127 wraps
	 * negative, so 200 is stored as -56.
	 */
	byte[] rgbaBytes = new byte[4];
	MoodLightsHoldTimer holdTimer;
	/**
	 * While true, onColorChanged still updates rgbaBytes but does not start holdTimer.
	 */
	boolean settingFromStatus ;
	int pendingValue ;
	/**
	 * The delay and period, in milliseconds, are passed to the MoodLightsHoldTimer constructor in
	 * onCreate.
	 */
	private final long delayMillis = 150;
	private final long periodMillis = 50;
	Vibrator vibrator ;
	private ImageView roomImage;
	private Dialog settingsDialog ;
	private ImageView[] settingIcons = new ImageView[3];
	private TextView[] settingLabels = new TextView[3];
	private ImageView networkIcon;
	private DeviceConnection networkStatus;
	private RoomStore roomStore;
	
	/**
	 * These indices are 0 to 3, so modeCount is 4, which equals the length of modeButtons,
	 * onBackgrounds and offBackgrounds.
	 */
	private final int indexFlash = 0;
	private final int indexFade = 1;
	private final int indexSmooth = (indexFade + 1);
	private final int indexStrobe = (indexSmooth + 1);
	private final int modeCount = (indexStrobe + 1);
	boolean raisingOpacity ;
	/**
	 * Bits 0-2 drive settings slots 0-2. For example, 5 (binary 101) shows slots 0 and 2 as on.
	 */
	int settingsFlags  = 0;

	/**
	 * The speed bar, opacity bar, picker and SV bar are all set both enabled and clickable.
	 * onCreate passes false, so they stay inert until this is called with true.
	 */
	void setControlsEnabled(boolean enabled)
	{
		this.speedSeekBar.setEnabled(enabled);
		this.speedSeekBar.setClickable(enabled);
		this.opacityBar.setEnabled(enabled);
		this.opacityBar.setClickable(enabled);
		this.colorPicker.setEnabled(enabled);
		this.colorPicker.setClickable(enabled);
		this.svBar.setEnabled(enabled);
		this.svBar.setClickable(enabled);
	}

	/**
	 * The colour is stored as the signed decimal ARGB int: opaque red, 0xFFFF0000, becomes
	 * "-65536".
	 */
	final void storeSettings(boolean store)
	{
		// Row 2 of Constants.deviceStates holds, in columns 4-8: RGB id, mode, colour, speed and
		// settings flags. Passing false clears all five to null.
		if (store)
		{
			Constants.deviceStates[2][4] = this.rgbId;
			Constants.deviceStates[2][5] = Integer.toString(this.currentMode);
			Constants.deviceStates[2][6] = Integer.toString(this.colorPicker.getColor());
			Constants.deviceStates[2][7] = Integer.toString(this.speedSeekBar.getProgress());
			Constants.deviceStates[2][8] = Integer.toString(this.settingsFlags);
		}
		else
		{
			Constants.deviceStates[2][4] = null;
			Constants.deviceStates[2][5] = null;
			Constants.deviceStates[2][6] = null;
			Constants.deviceStates[2][7] = null;
			Constants.deviceStates[2][8] = null;
		}
	}

	private void setupOnOffButton()
	{
		this.onOffButton.setOnClickListener(new MoodLightsSwitchListener(this));
	}

	/** Returns the position (0-6) of the mood light's digit in the given code, or -1. */
	public int findPanelKey(String panelIcons)
	{
		// Scans DigitTable.offBackgrounds for R.drawable.moodlight_off; the wanted character is '0' plus
		// that index. For example, index 3 gives '3', so "1203" returns 3. Returns -1 when the
		// icon is absent or the code is null.
		int icon = 0;
		// 48 is the character '0'. The loop raises digit by one for each icon it skips, so digit
		// ends as '0' plus the index found.
		int digit = 48;
		for (; icon < DigitTable.offBackgrounds.length && DigitTable.offBackgrounds[icon] != R.drawable.moodlight_off; icon++)
		{
			digit++;
		}
		if (icon != DigitTable.offBackgrounds.length && panelIcons != null)
		{
			// Only the first seven characters are checked, and the first match wins.
			for (int j = 0; j < 7; j++)
			{
				char c = '0';
				try
				{
					// A position past the end of the string throws. The exception is swallowed and
					// c keeps '0'.
					c = panelIcons.charAt(j);
				}
				catch (Exception e)
				{
				}
				if (c == digit)
				{
					return j;
				}
			}
		}
		return -1;
	}

	/**
	 * These backgrounds are indexed like modeButtons. All four entries use the same drawable, so a
	 * mode differs only by on or off.
	 */
	int[] onBackgrounds = {
			R.drawable.rgb_on, 
			R.drawable.rgb_on, 
			R.drawable.rgb_on, 
			R.drawable.rgb_on
	};
	int[] offBackgrounds = {
			R.drawable.rgb_off, 
			R.drawable.rgb_off, 
			R.drawable.rgb_off, 
			R.drawable.rgb_off
	};
	/**
	 * For example, currentMode 3 turns on index 2 (smooth) and turns the other three off.
	 */
	public void updateModeButtons()
	{
		for (int i = 0; i < modeCount; i++)
		{
			try
			{
				if (this.currentMode == i + 1) {
					this.modeButtons[i].setBackgroundResource(this.onBackgrounds[i]);
				} else {
					this.modeButtons[i].setBackgroundResource(this.offBackgrounds[i]);
				}
			}
			catch (Exception e) {
				// Any failure, such as a null button, stops the loop and leaves the remaining
				// buttons unchanged.
				break;
			}
		}
	}

	@Override
	public void onColorChanged(int color)
	{
		// The timer is started only while settingFromStatus is false.
		if (!this.settingFromStatus)
		{
			this.holdTimer.start();
			this.pendingValue = 2;
		}

		// These bytes are written on every call, including changes made while settingFromStatus is
		// set.
		this.rgbaBytes[0] = ((byte)Color.red(color));
		this.rgbaBytes[1] = ((byte)Color.green(color));
		this.rgbaBytes[2] = ((byte)Color.blue(color));
		this.rgbaBytes[3] = ((byte)Color.alpha(color));
	}

	public void setupFadeButton()
	{
		this.modeButtons[1].setOnClickListener(new MoodLightsFadeListener(this));
	}

	public void setupFlashButton()
	{
		this.modeButtons[0].setOnClickListener(new MoodLightsFlashListener(this));
	}

	public void setupLowButton()
	{
		this.lowButton.setOnClickListener(new MoodLightsBrightnessLowListener(this));
	}

	public void setupMediumButton()
	{
		this.mediumButton.setOnClickListener(new MoodLightsBrightnessMidListener(this));
	}

	public void setupSmoothButton()
	{
		this.modeButtons[2].setOnClickListener(new MoodLightsSmoothListener(this));
	}

	public void setupStrobeButton()
	{
		this.modeButtons[3].setOnClickListener(new MoodLightsStrobeListener(this));
	}

	public void setupHighButton()
	{
		this.highButton.setOnClickListener(new MoodLightsBrightnessMaxListener(this));
	}

	public void setupSettingsButton()
	{
		this.settingsButton.setOnClickListener(new MoodLightsSettingsListener(this));
	}

	public void setupSpeedBar()
	{
		this.speedSeekBar.setOnSeekBarChangeListener(new SpeedChangeListener(this));
	}

	public void setupOpacityBar()
	{
		this.opacityBar.setOnOpacityChangedListener(new OpacityChangeListener(this));
	}

	/**
	 * linkState 0, 1 and 2 map to the no-network, Wi-Fi and 3G icons. Any other value leaves the
	 * current icon unchanged.
	 */
	public void updateNetworkIcon()
	{
		if (DeviceConnection.linkState == 0)
		{
			this.networkIcon.setImageResource(R.drawable.network_none);
		}
		else if (DeviceConnection.linkState == 1)
		{
			this.networkIcon.setImageResource(R.drawable.network_wifi);
		}
		else if (DeviceConnection.linkState == 2)
		{
			this.networkIcon.setImageResource(R.drawable.network_3g);
		}
	}

	/**
	 * The mask takes the values 1, 2 and 4 for slots 0, 1 and 2, and the loop returns once i
	 * reaches 3. For example, flags 6 turn on slots 1 and 2.
	 */
	public void updateSettingToggles()
	{
		int mask = 1;
		for (int i = 0;; i ++)
		{
			if (i >= 3)
			{
				return;
			}
			if ((this.settingsFlags & mask) > 0)
			{
				this.settingIcons[i].setImageResource(R.drawable.btn_toggle_on);
				this.settingLabels[i].setBackgroundResource(R.drawable.settings_bitmap_on);
			}
			else
			{
				this.settingIcons[i].setImageResource(R.drawable.btn_toggle_off);
				this.settingLabels[i].setBackgroundResource(R.drawable.settings_bitmap_off);
			}
			mask <<= 1;
		}
	}

	/**
	 * The toggles are refreshed from settingsFlags before showing. The click listeners are
	 * attached again each time the dialog opens.
	 */
	public void showSettingsDialog()
	{
		this.settingsDialog.setCancelable(true);
		updateSettingToggles();
		// Slot 0 is the buzzer, 1 power-fail backup and 2 IR remote, as updateSettingToggles shows.
		this.settingIcons[0].setOnClickListener(new MoodLightsBuzzerListener(this));
		this.settingLabels[0].setOnClickListener(new MoodLightsBuzzerListener(this));

		this.settingIcons[1].setOnClickListener(new MoodLightsPowerFailListener(this));
		this.settingLabels[1].setOnClickListener(new MoodLightsPowerFailListener(this));

		this.settingIcons[2].setOnClickListener(new MoodLightsIrListener(this));
		// The IR label gets its own listener class, unlike the other two slots, where the icon and
		// label share one class.
		this.settingLabels[2].setOnClickListener(new MoodLightsIrLabelListener(this));

		this.settingsDialog.show();
	}

	/**
	 * The handler is given to a new DeviceConnection in each onResume and cleared from it in
	 * onPause.
	 */
	private Handler handler = new MoodLightsHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mood_lights_layout);
		this.activity = this;
		this.holdTimer = new MoodLightsHoldTimer(this, this.delayMillis, this.periodMillis);
		// The dialog is built once per activity. Its toggle views live in its own layout, so they
		// are found through the dialog, not the activity.
		this.settingsDialog = new Dialog(this);
		this.settingsDialog.getWindow();
		this.settingsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.settingsDialog.setContentView(R.layout.other_settings_layout);
		this.settingIcons[0] = ((ImageView)this.settingsDialog.findViewById(R.id.BTN_PanelSettings_Buzzer));
		this.settingIcons[1] = ((ImageView)this.settingsDialog.findViewById(R.id.BTN_PanelSettings_PwrFail_Backup));
		this.settingIcons[2] = ((ImageView)this.settingsDialog.findViewById(R.id.BTN_PanelSettings_IR_Remote));
		this.settingLabels[0] = ((TextView)this.settingsDialog.findViewById(R.id.Tv_PanelSettings_Buzzer));
		this.settingLabels[1] = ((TextView)this.settingsDialog.findViewById(R.id.Tv_PanelSettings_PwrFail_Backup));
		this.settingLabels[2] = ((TextView)this.settingsDialog.findViewById(R.id.Tv_PanelSettings_IR_Remote));
		this.colorPicker = ((ColorPicker)findViewById(R.id.MoodLights_Colorpicker));
		this.svBar = ((SVBar)findViewById(R.id.MoodLights_SVBar_Shades));
		this.opacityBar = ((OpacityBar)findViewById(R.id.MoodLights_opacitybar_Dimming));
		// Linking the bars makes their changes flow through the picker's colour and into
		// onColorChanged.
		this.colorPicker.addSVBar(this.svBar);
		this.colorPicker.addOpacityBar(this.opacityBar);
		this.colorPicker.setOnColorChangedListener(this);
		this.onOffButton = ((Button)findViewById(R.id.Button_MoodLights_ON_OFF));
		this.modeButtons[indexFlash] = ((Button)findViewById(R.id.Button_MoodLights_Flash));
		this.modeButtons[indexFade] = ((Button)findViewById(R.id.Button_MoodLights_Fade));
		this.modeButtons[indexSmooth] = ((Button)findViewById(R.id.Button_MoodLights_Smooth));
		this.modeButtons[indexStrobe] = ((Button)findViewById(R.id.Button_MoodLights_Strobe));
		this.lowButton = ((Button)findViewById(R.id.RGB_Button_Low));
		this.mediumButton = ((Button)findViewById(R.id.RGB_Button_Medium));
		this.highButton = ((Button)findViewById(R.id.RGB_Button_High));
		this.settingsButton = ((Button)findViewById(R.id.RGB_Button_Settings));
		this.vibrator = ((Vibrator)getSystemService(VIBRATOR_SERVICE));
		this.networkIcon = ((ImageView)findViewById(R.id.Img_Panel_NetworkIcon));
		this.speedSeekBar = (SeekBar)findViewById(R.id.MoodLights_SeekBar_SpeedControl);
		// Progress moves from 0 to 40 under the default max. setMax(255) then keeps 40, so the
		// speed starts at 40 on a 0-255 range.
		this.speedSeekBar.incrementProgressBy(40);
		this.speedSeekBar.setMax(255);
		setControlsEnabled(false);
		setupOnOffButton();
		setupFlashButton();
		setupFadeButton();
		setupSmoothButton();
		setupStrobeButton();
		setupLowButton();
		setupMediumButton();
		setupHighButton();
		setupSettingsButton();
		setupSpeedBar();
		setupOpacityBar();
	}

	/**
	 * networkStatus is created in onResume, which the lifecycle runs before any onPause.
	 */
	@Override
	public void onPause()
	{
		super.onPause();
		this.holdTimer.cancel();
		this.networkStatus.clearHandler();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// A fresh DeviceConnection and RoomStore are made on every resume.
		this.networkStatus = new DeviceConnection(this.handler);
		this.roomStore = new RoomStore(this);
		this.roomNameView = ((TextView)findViewById(R.id.Tv_RGB_RoomName));
		Bundle extras = getIntent().getExtras();
		// Without extras, roomName, rgbId and panelId keep their earlier values. On a first resume
		// roomName is null, and String.valueOf makes the title "null-" followed by the RGB label.
		if (extras != null)
		{
			this.roomName = extras.getString("ROOM_NAME");
			this.rgbId= extras.getString("RGB_ID");
			this.panelId = extras.getString("PANEL_ID");
		}
		this.roomNameView.setText(new StringBuilder(String.valueOf(this.roomName)).append("-").append(getResources().getString(R.string.STR_Text_RGB)).toString());
		String panelIcons = this.roomStore.getPanelIconsOrDefault(this.roomName);
		this.panelKey = findPanelKey(panelIcons);
		this.roomImage = ((ImageView)findViewById(R.id.Img_Panel_MainRoom));
		String imagePath = this.roomStore.getRoomImagePathOrNull(this.roomName);
		// The default room image is used when there is no path, when loading returns null, or when
		// loading throws.
		if (imagePath != null) {
			try
			{
				Bitmap bitmap = BitmapLoader.loadScaled(imagePath, 500, 200);
				if (bitmap != null) {
					this.roomImage.setImageBitmap(bitmap);
				}
				else {
					this.roomImage.setImageResource(R.drawable.roomimage);
				}
			}
			catch (Exception e)
			{
				this.roomImage.setImageResource(R.drawable.roomimage);
			}

		}
		else {	this.roomImage.setImageResource(R.drawable.roomimage); }
		// The status request goes to the RGB id on every resume. panelState is then set to 1.
		CommandSender.sendUnicast(this.activity, rgbId, "CMD:PSTS");
		this.panelState = 1;
		updateNetworkIcon();
	}
}
