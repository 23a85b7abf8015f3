/*
 * Lets the user view and control one dimmer. onCreate builds the main views, the settings dialog
 * with three toggle rows, the hold timer and the click listeners. onResume reads the room name,
 * dimmer id and panel id from the intent, wraps the shared handler in a new DeviceConnection,
 * loads the room picture, sends CMD:PSTS to the dimmer and redraws the network icon. Listeners and
 * the handler receive this activity, so level, settingsFlags and the views are reachable from
 * them. updateSettingsRow copies the id, level and flags into the table or clears them. onPause
 * cancels the timer and detaches the handler.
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
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import me.tankery.lib.circularseekbar.CircularSeekBar;

/**
 * Screen for one dimmer. It takes room and ids from the launching intent on each resume, asks the
 * panel for status, and keeps level and settings in row 1 of Constants.deviceStates.
 */
@SuppressLint("HandlerLeak")
public class DimmerActivity extends Activity {
	/**
	 * Same object as this; set in onCreate and again on each resume, and passed to CommandSender
	 * as the context for the status request.
	 */
	Activity activity;
	Vibrator vibrator;

	private TextView roomNameView;

	/**
	 * A new DeviceConnection is built around this handler on every resume.
	 */
	private Handler handler = new DimmerHandler(this);

	private DeviceConnection networkMonitor;
	private RoomStore roomStore;
	private String roomName;
	String panelId, dimmerId;
	/**
	 * Set by findPanelKey on every resume: a position 0 to 6 in the room's icon string, or -1 when
	 * nothing matches.
	 */
	int panelKey;
	int seekState = 0;

	private ImageView networkIcon, roomImage;
	CircularSeekBar levelSeekBar;
	/**
	 * Static, so one value is shared by every instance of this screen.
	 */
	static int vibrateMs = 50;

	private Button highButton, mediumButton, lowButton, settingsButton;
	Button lightToggleButton;
	/**
	 * panelState is set to 1 on each resume, right after the status request is sent.
	 */
	int level, panelState;

	private Dialog settingsDialog;
	private ImageView[] toggleIcons = new ImageView[3];
	private TextView[] toggleLabels = new TextView[3];
	/**
	 * Bit 0 drives the buzzer row, bit 1 the power-fail backup row and bit 2 the IR remote row of
	 * the settings dialog; for example 5 (binary 101) shows rows 0 and 2 as on.
	 */
	int settingsFlags;

	DimmerHoldTimer holdTimer;

	/**
	 * Touches only columns 4, 5 and 8 of row 1; passing false writes null into those same cells
	 * and leaves the rest of the row as it was.
	 */
	void updateSettingsRow(boolean on) {
		if (on) {
			Constants.deviceStates[1][4] = dimmerId;
			Constants.deviceStates[1][5] = Integer.toString(level);
			Constants.deviceStates[1][8] = Integer.toString(settingsFlags);
		} else {
			Constants.deviceStates[1][4] = null;
			Constants.deviceStates[1][5] = null;
			Constants.deviceStates[1][8] = null;
		}
	}

	/**
	 * These two values are read only once, when the hold timer is built in onCreate: a 150 ms
	 * countdown with 50 ms ticks.
	 */
	private final long countdownMillis = 150;
	private final long tickMillis = 50;

	private void bindLowButton() {
		lowButton.setOnClickListener(new DimmerLowListener(this));
	}

	private void bindMediumButton() {
		mediumButton.setOnClickListener(new DimmerMediumListener(this));
	}

	private void bindHighButton() {
		highButton.setOnClickListener(new DimmerHighListener(this));
	}

	private void bindSettingsButton() {
		settingsButton.setOnClickListener(new DimmerSettingsListener(this));
	}

	private void bindLightButton() {
		lightToggleButton.setOnClickListener(new DimmerLightToggleListener(this));
	}

	final void updateNetworkIcon() {
		// linkState 0, 1 and 2 pick the none, wifi and 3g images; any other value leaves the icon
		// as it was.
		if (DeviceConnection.linkState == 0)
			networkIcon.setImageResource(R.drawable.network_none);
		else if (DeviceConnection.linkState == 1)
			networkIcon.setImageResource(R.drawable.network_wifi);
		else if (DeviceConnection.linkState == 2)
			networkIcon.setImageResource(R.drawable.network_3g);
	}

	final void updateToggleIcons() {
		// flag takes the values 1, 2 and 4, so row i reads bit i of settingsFlags.
		for (int i = 0, flag = 1; i < 3; ++i, flag <<= 1) {
			if ((settingsFlags & flag) > 0) {
				toggleIcons[i].setImageResource(R.drawable.btn_toggle_on);
				toggleLabels[i]
						.setBackgroundResource(R.drawable.settings_bitmap_on);
			} else {
				toggleIcons[i].setImageResource(R.drawable.btn_toggle_off);
				toggleLabels[i]
						.setBackgroundResource(R.drawable.settings_bitmap_off);
			}
		}
	}

	final void showSettingsDialog() {
		// Runs on every open: icons are redrawn from the current flags first, then fresh listeners
		// are attached. Each icon and its label get separate instances of the same listener class.
		settingsDialog.setCancelable(true);
		updateToggleIcons();
		toggleIcons[0].setOnClickListener(new DimmerBuzzerIconListener(this));
		toggleLabels[0].setOnClickListener(new DimmerBuzzerIconListener(this));
		toggleIcons[1].setOnClickListener(new DimmerPwrFailIconListener(this));
		toggleLabels[1]
				.setOnClickListener(new DimmerPwrFailIconListener(this));
		toggleIcons[2].setOnClickListener(new DimmerIrIconListener(this));
		toggleLabels[2].setOnClickListener(new DimmerIrIconListener(this));
		settingsDialog.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dimmer_layout);

		activity = this;
		level = 0;
		settingsFlags = 0;
		// One timer per activity, created here and cancelled in onPause.
		holdTimer = new DimmerHoldTimer(this, countdownMillis, tickMillis);
		settingsDialog = new Dialog(this);
		// requestWindowFeature has to come before setContentView on the dialog, or Android throws.
		settingsDialog.getWindow();
		settingsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		settingsDialog.setContentView(R.layout.other_settings_layout);
		toggleIcons[0] = (ImageView) settingsDialog
				.findViewById(R.id.BTN_PanelSettings_Buzzer);
		toggleIcons[1] = (ImageView) settingsDialog
				.findViewById(R.id.BTN_PanelSettings_PwrFail_Backup);
		toggleIcons[2] = (ImageView) settingsDialog
				.findViewById(R.id.BTN_PanelSettings_IR_Remote);
		toggleLabels[0] = (TextView) settingsDialog
				.findViewById(R.id.Tv_PanelSettings_Buzzer);
		toggleLabels[1] = (TextView) settingsDialog
				.findViewById(R.id.Tv_PanelSettings_PwrFail_Backup);
		toggleLabels[2] = (TextView) settingsDialog
				.findViewById(R.id.Tv_PanelSettings_IR_Remote);

		highButton = (Button) findViewById(R.id.Dimmer_Button_High);
		mediumButton = (Button) findViewById(R.id.Dimmer_Button_Medium);
		lowButton = (Button) findViewById(R.id.Dimmer_Button_Low);
		lightToggleButton = (Button) findViewById(R.id.Dimmer_Button_Light_ON_OFF);
		settingsButton = (Button) findViewById(R.id.Dimmer_Button_Settings);
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		networkIcon = (ImageView) findViewById(R.id.Img_Panel_NetworkIcon);

		levelSeekBar = (CircularSeekBar) findViewById(R.id.SeekBar_Dimmer);
		// With a maximum of 255, the bar covers levels 0 to 255.
		levelSeekBar.setMax(255);
		// Disabled and not clickable, so the user cannot drag the bar.
		levelSeekBar.setEnabled(false);
		levelSeekBar.setClickable(false);

		bindLightButton();
		bindLowButton();
		bindMediumButton();
		bindHighButton();
		bindSettingsButton();
		levelSeekBar.setOnSeekBarChangeListener(new DimmerSeekBarListener(this));
	}

	@Override
	public void onPause() {
		super.onPause();
		// Both calls rely on onResume having run. networkMonitor is created before the intent
		// check, so it exists even when onResume ends early.
		holdTimer.cancel();
		networkMonitor.clearHandler();
	}

	@Override
	protected void onResume() {

		super.onResume();
		activity = this;

		// A new connection is made on every resume, but it always wraps the same handler field.
		networkMonitor = new DeviceConnection(handler);
		roomStore = new RoomStore(this);
		roomNameView = (TextView) findViewById(R.id.Tv_Dimmer_RoomName);
		Bundle extras = getIntent().getExtras();
		// Re-read on every resume from getIntent, which still returns the launching intent unless
		// it is replaced.
		if (extras != null) {
			roomName = extras.getString("ROOM_NAME");
			dimmerId = extras.getString("DIMMER_ID");
			panelId = extras.getString("PANEL_ID");

		} else {
			// Without extras there is no dimmer to show: MainActivity is started and this screen
			// finishes.
			try {
				// Any exception from startActivity is ignored; finish still runs, and the return
				// skips the rest of the setup.
				startActivity(new Intent(getApplicationContext(),
						MainActivity.class));
			} catch (Exception e) {
			}
			finish();
			return;
		}
		roomNameView.setText(roomName + "-"
				+ getResources().getString(R.string.STR_Text_Dimmer));
		// The room's icon string from roomStore is searched for the dimmer's digit.
		final String panelIcons = roomStore.getPanelIconsOrDefault(roomName);
		// Gives -1 when dimmer_off is not in DigitTable.offBackgrounds, when panelIcons is null, or
		// when its digit is not among the first 7 chars.
		panelKey = findPanelKey(panelIcons);

		roomImage = (ImageView) findViewById(R.id.Img_Panel_MainRoom);
		String imagePath = roomStore.getRoomImagePathOrNull(roomName);
		if (imagePath != null) {
			try {
				// The image is decoded with 500 and 200 as the size arguments. A null bitmap, an
				// exception or a missing path all fall back to the bundled room image.
				Bitmap bitmap = BitmapLoader.loadScaled(imagePath, 500, 200);
				if (bitmap != null)
					roomImage.setImageBitmap(bitmap);
				else
					roomImage.setImageResource(R.drawable.roomimage);
			} catch (Exception e) {
				roomImage.setImageResource(R.drawable.roomimage);
			}
		} else
			roomImage.setImageResource(R.drawable.roomimage);

		// Sent by unicast to the dimmer id on each resume.
		CommandSender.sendUnicast(activity, dimmerId, "CMD:PSTS");
		panelState = 1;
		updateNetworkIcon();
	}

	// Position in the id string of the digit that stands for the dimmer, its panel key, or -1.
	private int findPanelKey(final String panelIcons) {

		int index = 0, i;
		char c;
		char digit;
		// digit stays at 48 ('0') plus i, so a match at i = 3 leaves it at '3'.
		for (i = 0, digit = 48; i < DigitTable.offBackgrounds.length; i++, digit++) {
			if (DigitTable.offBackgrounds[i] == R.drawable.dimmer_off) {
				break;
			}
		}

		// -1 when no entry matched, or when the room has no icon string.
		if (i == DigitTable.offBackgrounds.length || panelIcons == null) {
			return -1;
		}
		
		// Only the first 7 characters are checked, and the first match wins. For example, with
		// digit '3' and "0503", index 3 is returned.
		for(index = 0; index < 7; index++) {
			c = '0';
			try {
				// For a position past the end of the string, charAt throws; the exception is
				// caught and that position is compared as '0'.
				c = panelIcons.charAt(index);
			} catch (Exception e) {

			}
			if (c == digit) {
				return index;
			}
		}
		return -1;
	}
}
