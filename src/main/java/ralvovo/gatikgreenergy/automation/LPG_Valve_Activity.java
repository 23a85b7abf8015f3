/*
 * Drives one LPG valve screen. onCreate builds the layout and a settings dialog with two toggles.
 * onResume attaches a DeviceConnection to LpgValveHandler, reads the room and valve id from the
 * intent, loads the room image and sends CMD:PSTS. onPause detaches that handler, so onResume must
 * have run first. valveState and toggleState are drawn by updateValveButton and updateToggleIcons,
 * and CommandSender targets lpgId.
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
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Screen for one LPG valve, on the drivers' layout: the power button shows the valve's state and
 * the settings dialog holds its power-fail backup and IR remote settings. The timers are not the
 * valve's and are hidden.
 */
public class LPG_Valve_Activity extends Activity {
	/**
	 * Holds this activity and is passed as the Context to CommandSender.sendUnicast.
	 */
	Activity activity;
	Vibrator vibrator;

	private RoomStore roomStore;
	private String roomName;
	/**
	 * Set from the LPG_ID extra on each resume and used as the unicast target.
	 */
	String lpgId;

	private TextView roomNameView;
	private ImageView networkIcon, roomImage;
	private Dialog settingsDialog;
	private Button valveButton, settingsButton;
	/**
	 * Index 1 is the power-fail backup toggle and index 2 the IR remote toggle, bits 2 and 4 of
	 * toggleState; index 0 (buzzer) is not the valve's and is hidden.
	 */
	private ImageView[] toggleIcons = new ImageView[3];
	private TextView[] toggleLabels = new TextView[3];

	/**
	 * Static, so every valve screen shares the same vibration length.
	 */
	static int vibrateMs = 50;

	/** valveState bit 0 is the valve on; toggleState holds the settings bits. */
	int valveState = 0, toggleState = 0;

	/**
	 * Only bit 0 counts: a valveState of 3 shows power_on, and a valveState of 2 shows power_off.
	 */
	public void updateValveButton() {
		if ((valveState & 1) > 0)
			valveButton.setBackgroundResource(R.drawable.power_on);
		else
			valveButton.setBackgroundResource(R.drawable.power_off);
	}

	/**
	 * Any linkState other than 0, 1 or 2 leaves the icon as it was.
	 */
	public void updateNetworkIcon() {
		if (DeviceConnection.linkState == 0)
			networkIcon.setImageResource(R.drawable.network_none);
		else if (DeviceConnection.linkState == 1)
			networkIcon.setImageResource(R.drawable.network_wifi);
		else if (DeviceConnection.linkState == 2)
			networkIcon.setImageResource(R.drawable.network_3g);
	}

	public void updateToggleIcons() {
		// i=1 pairs with flag 2 and i=2 with flag 4. The loop starts at 1 because index 0 is never
		// filled and stays null.
		for (int i = 1, flag = 2; i < 3; ++i, flag <<= 1) {
			if ((toggleState & flag) > 0) {
				toggleIcons[i].setImageResource(R.drawable.btn_toggle_on);
				toggleLabels[i].setBackgroundResource(R.drawable.settings_bitmap_on);
			} else {
				toggleIcons[i].setImageResource(R.drawable.btn_toggle_off);
				toggleLabels[i].setBackgroundResource(R.drawable.settings_bitmap_off);
			}
		}
	}

	/**
	 * Call this only after onCreate has built settingsDialog and the toggle views.
	 */
	public void showSettingsDialog() {
		settingsDialog.setCancelable(true);
		updateToggleIcons();
		// Fresh listeners are attached on each call and replace the earlier ones.
		toggleIcons[1].setOnClickListener(new LpgValvePfToggleListener(this));
		toggleLabels[1].setOnClickListener(new LpgValvePfToggleListener(this));
		toggleIcons[2].setOnClickListener(new LpgValveIrToggleListener(this));
		toggleLabels[2].setOnClickListener(new LpgValveIrToggleListener(this));
		settingsDialog.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ac_geyser_splug_lpg_layout);

		activity = this;
		settingsDialog = new Dialog(this);
		settingsDialog.getWindow();
		// The no-title feature is requested before setContentView, the order Android requires.
		settingsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		settingsDialog.setContentView(R.layout.other_settings_layout);
		// The buzzer views are hidden and never stored, which keeps index 0 of both arrays empty.
		settingsDialog.findViewById(R.id.BTN_PanelSettings_Buzzer).setVisibility(View.GONE);
		settingsDialog.findViewById(R.id.Tv_PanelSettings_Buzzer).setVisibility(View.GONE);
		toggleIcons[1] = (ImageView) settingsDialog.findViewById(R.id.BTN_PanelSettings_PwrFail_Backup);
		toggleIcons[2] = (ImageView) settingsDialog.findViewById(R.id.BTN_PanelSettings_IR_Remote);
		toggleLabels[1] = (TextView) settingsDialog.findViewById(R.id.Tv_PanelSettings_PwrFail_Backup);
		toggleLabels[2] = (TextView) settingsDialog.findViewById(R.id.Tv_PanelSettings_IR_Remote);

		valveButton = (Button) findViewById(R.id.Driver_Power_ON_OFF);
		findViewById(R.id.Driver_BUTTON_ON_Timer).setVisibility(View.GONE);
		findViewById(R.id.Driver_BUTTON_OFF_Timer).setVisibility(View.GONE);
		findViewById(R.id.Driver_BUTTON_Cyclic_Timer).setVisibility(View.GONE);
		settingsButton = (Button) findViewById(R.id.Driver_Button_Settings);
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		networkIcon = (ImageView) findViewById(R.id.Img_Panel_NetworkIcon);

		settingsButton.setOnClickListener(new LpgValveSettingsListener(this));
	}

	@Override
	public void onPause() {
		super.onPause();
		// networkMonitor is created in onResume, so it is always set by the time of a pause.
		networkMonitor.clearHandler();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new LpgValveHandler(this);
	private DeviceConnection networkMonitor;

	@Override
	protected void onResume() {
		super.onResume();

		networkMonitor = new DeviceConnection(handler);

		roomStore = new RoomStore(this);
		roomNameView = (TextView) findViewById(R.id.Tv_Driver_RoomName);

		// Without extras the home screen is started, yet this method goes on with roomName and
		// lpgId unchanged.
		Bundle extra = getIntent().getExtras();
		if (extra != null) {
			roomName = extra.getString("ROOM_NAME");
			lpgId = extra.getString("LPG_ID");
		} else {
			try {
				startActivity(new Intent(getApplicationContext(), MainActivity.class));
			} catch (Exception e) {
			}
		}
		// For example, room "Hall" shows "Hall-" followed by the LPG valve string.
		roomNameView.setText(roomName + "-" + getResources().getString(R.string.STR_Text_LPGValve));

		roomImage = (ImageView) findViewById(R.id.Img_Driver_MainRoom);
		// A null path, a null bitmap and any load exception all fall back to the roomimage
		// drawable.
		String imageName = roomStore.getRoomImagePathOrNull(roomName);
		if (imageName != null) {
			try {
				Bitmap bit = BitmapLoader.loadScaled(imageName, 500, 200);
				if (bit != null)
					roomImage.setImageBitmap(bit);
				else
					roomImage.setImageResource(R.drawable.roomimage);
			} catch (Exception e) {
				roomImage.setImageResource(R.drawable.roomimage);
			}
		} else
			roomImage.setImageResource(R.drawable.roomimage);

		// Status is asked for on every resume.
		CommandSender.sendUnicast(activity, lpgId, "CMD:PSTS");
		// Draws the link state as it is at this resume.
		updateNetworkIcon();
	}
}
