/*
 * Lets the user view and control one door lock through close and open buttons and a settings
 * dialog with three toggle rows. onCreate builds the views and attaches the listeners. Each resume
 * wraps the handler in a new DeviceConnection, reads the room name and lock id from the intent,
 * loads the room picture, sends CMD:PSTS and redraws the network icon. lockState bits pick the
 * button images in updateLockButtons, and settingsFlags bits pick the toggle images.
 * updateSettingsRow copies the id, state and flags into table row 12 or nulls them. onPause
 * detaches the handler from the connection.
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

/**
 * Screen for one door lock. It keeps the lock state and settings in row 12 of Constants.deviceStates.
 */
public class DoorLockDriver_Act extends Activity {
	Activity activity;
	Vibrator vibrator;

	private RoomStore roomStore;
	private String roomName;
	String doorLockId;

	private TextView roomNameView;

	private ImageView networkIcon, roomImage;
	private Dialog settingsDialog;
	private Button settingsButton;
	/**
	 * Holds two buttons: slot 0 is close and slot 1 is open.
	 */
	private Button[] lockButtons = new Button[2];
	private final int closeIndex = 0, stopIndex = 1, openIndex = 2;
	private ImageView[] toggleIcons = new ImageView[3];
	private TextView[] toggleLabels = new TextView[3];
	static int vibrateMs = 50;
	/**
	 * Bit 0 of lockState lights the close button and bit 1 lights the open button; settingsFlags
	 * bits 0 to 2 drive the three settings rows.
	 */
	int lockState, settingsFlags;

	
	/**
	 * Touches only columns 4, 5 and 8 of row 12; false nulls those same three cells.
	 */
	final void updateSettingsRow(boolean on) {
		if (on) {
			Constants.deviceStates[12][4] = doorLockId;
			Constants.deviceStates[12][5] = Integer.toString(lockState);
			Constants.deviceStates[12][8] = Integer.toString(settingsFlags);
		} else {
			Constants.deviceStates[12][4] = null;
			Constants.deviceStates[12][5] = null;
			Constants.deviceStates[12][8] = null;
		}
	}
	private void bindCloseButton() {
		lockButtons[closeIndex].setOnClickListener(new DoorLockCloseClick(this));
	}

	private void bindOpenButton() {
		// The open button lives at slot 1 of lockButtons.
		lockButtons[1].setOnClickListener(new DoorLockOpenClick(this));
	}

	private void bindSettingsButton() {
		settingsButton.setOnClickListener(new DoorLockSettingsClick(this));
	}

	final void updateNetworkIcon() {
		// linkState 0, 1 and 2 choose the icon; any other value leaves the last image in place.
		if (DeviceConnection.linkState == 0)
			networkIcon.setImageResource(R.drawable.network_none);
		else if (DeviceConnection.linkState == 1)
			networkIcon.setImageResource(R.drawable.network_wifi);
		else if (DeviceConnection.linkState == 2)
			networkIcon.setImageResource(R.drawable.network_3g);
	}

	final void updateToggleIcons() {
		// flag runs 1, 2, 4, so row i follows bit i of settingsFlags.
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
		// Listeners are attached anew on each open, after the icons are redrawn from the current
		// flags.
		settingsDialog.setCancelable(true);
		updateToggleIcons();
		toggleIcons[0].setOnClickListener(new DoorLockBuzzerToggle(this));
		toggleLabels[0].setOnClickListener(new DoorLockBuzzerToggle(this));
		toggleIcons[1].setOnClickListener(new DoorLockPfToggle(this));
		toggleLabels[1].setOnClickListener(new DoorLockPfToggle(this));
		toggleIcons[2].setOnClickListener(new DoorLockIrToggle(this));
		toggleLabels[2].setOnClickListener(new DoorLockIrToggle(this));
		settingsDialog.show();
	}

	/**
	 * Indexed by button slot; updateLockButtons reads only the first two entries of each array.
	 */
	int[] onImages = { R.drawable.curtain_on, R.drawable.curtain_stop_on, R.drawable.curtain_open_on };
	int[] offImages = { R.drawable.curtain_close, R.drawable.curtain_stop, R.drawable.curtain_open };

	

	public void updateLockButtons() {
		try {
			// For example, lockState 1 gives the close button onImages[0] and the open button
			// offImages[1].
			for (int i = closeIndex; i < 2; ++i) {
				if ((lockState & (1 << i)) > 0)
					lockButtons[i].setBackgroundResource(onImages[i]);
				else
					lockButtons[i].setBackgroundResource(offImages[i]);
			}
		} catch (Exception e) {
		}
	}

	/****************************************************************************
	 * onCreate Function
	 *************************************************************************/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.doorlockdriver);

		activity = this;
		// Both stay 0 until something else in the app assigns them.
		lockState = 0;
		settingsFlags = 0;
		settingsDialog = new Dialog(this);
		settingsDialog.getWindow();
		// requestWindowFeature must precede setContentView on the dialog.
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

		lockButtons[closeIndex] = (Button) findViewById(R.id.DoorLock_BUTTON_Close);
		lockButtons[1] = (Button) findViewById(R.id.DoorLock_BUTTON_Open);
		settingsButton = (Button) findViewById(R.id.DoorLock_Button_Settings);
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		networkIcon = (ImageView) findViewById(R.id.Img_Panel_NetworkIcon);

		bindCloseButton();
		bindOpenButton();
		bindSettingsButton();
	}

	/****************************************************************************
	 * onPause Function
	 *************************************************************************/
	@Override
	public void onPause() {
		super.onPause();

		// networkMonitor is created at the very start of onResume, before the intent check, so it
		// is set whenever onResume has run.
		networkMonitor.clearHandler();
	}

	/****************************************************************************
	 * onResume Function
	 *************************************************************************/
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new DoorLockHandler(this);
	private DeviceConnection networkMonitor;

	protected void onResume() {
		super.onResume();

		networkMonitor = new DeviceConnection(handler);

		roomStore = new RoomStore(this);
		roomNameView = (TextView) findViewById(R.id.Tv_DoorLock_RoomName);

		// Customizing Driver Activity As per current room.
		Bundle extra = getIntent().getExtras();
		if (extra != null) {
			roomName = extra.getString("ROOM_NAME");
			doorLockId = extra.getString("DOORLOCK_ID");

		} else {
			// Without extras there is no door lock to show: MainActivity is started and this
			// screen finishes.
			try {
				// Exceptions from startActivity are ignored; finish and return still run, so the
				// rest of the setup is skipped.
				startActivity(new Intent(getApplicationContext(),
						MainActivity.class));
			} catch (Exception e) {
			}
			finish();
			return;
		}
		
		roomNameView.setText(roomName + "-"
				+ getResources().getString(R.string.STR_Text_DoorLock));

		roomImage = (ImageView) findViewById(R.id.Img_DoorLock_MainRoom);

		String imageName = roomStore.getRoomImagePathOrNull(roomName);
		if (imageName != null) {
			try {
				// Decoded with 500 and 200 as size arguments. Null, an exception or no stored path
				// all show the bundled room image.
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

		// A status request is sent by unicast to the lock id on every resume.
		CommandSender.sendUnicast(activity, doorLockId, "CMD:PSTS");
		updateNetworkIcon();
	}
}
