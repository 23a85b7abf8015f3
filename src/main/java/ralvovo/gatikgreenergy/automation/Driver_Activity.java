/*
 * Lets the user view and control one driver through power, on-timer, off-timer and cyclic buttons,
 * a settings dialog with four toggle rows, and a timer dialog with operate-time and cyclic-off
 * inputs. onCreate builds both dialogs and binds the buttons. onResume wraps the handler in a new
 * DeviceConnection, reads the room, zid, name and DRIVER_ID from the intent, shows the keypad row
 * only for id 9, loads the room picture and sends CMD:PSTS. stateBits, onTime, offTime and
 * settingsFlags are fields reached through this activity. updateTableRow stores them, and
 * updatePanelButtons and updateToggleIcons repaint from the bits.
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
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Screen for one driver. driverId from the intent selects its row in Constants.deviceStates and
 * decides whether the keypad lock setting is shown.
 */
@SuppressLint("HandlerLeak")
public class Driver_Activity extends Activity {
	Activity activity;
	Vibrator vibrator;

	private RoomStore roomStore;
	private String roomName, driverName;
	/**
	 * Read with getInt, which gives 0 when the extra is absent. The value is then used as the row
	 * index into Constants.deviceStates.
	 */
	private int driverId;
	String driverZid;

	private TextView roomNameView;
	private ImageView networkIcon, roomImage;
	private Dialog settingsDialog;
	Dialog timerDialog;
	private Button timerCancelButton, timerOkButton, settingsButton;

	TextView operateTimeLabel, cyclicOffLabel;
	EditText operateTimeInput, cyclicOffInput;

	/**
	 * The first four constants name slots 0 to 3 of panelButtons, onImages and offImages.
	 */
	private final int powerIndex = 0, onTimerIndex = 1, offTimerIndex = 2, cyclicIndex = 3, keypadIndex = 4;
	private Button[] panelButtons = new Button[4];
	private ImageView[] toggleIcons = new ImageView[4];
	private TextView[] toggleLabels = new TextView[4];
	private TableRow keypadLockRow;

	static int vibrateMs = 50;

	/**
	 * Bit i of stateBits lights panelButtons[i]; bits 0 to 3 of settingsFlags drive the buzzer,
	 * power-fail, IR and keypad rows.
	 */
	int stateBits = 0, onTime = 0, offTime = 0, settingsFlags = 0;

	private void bindPowerButton() {
		panelButtons[powerIndex].setOnClickListener(new DriverOnOffClick(this));
	}

	private void bindOnTimerButton() {
		panelButtons[onTimerIndex].setOnClickListener(new DriverOnTimeClick(this));
	}

	private void bindOffTimerButton() {
		panelButtons[offTimerIndex].setOnClickListener(new DriverOffTimeClick(this));
	}

	private void bindCyclicButton() {
		panelButtons[cyclicIndex].setOnClickListener(new DriverCycleClick(this));
	}

	/**
	 * driverId is the row index, so it must lie inside Constants.deviceStates. Columns 4 to 8 take
	 * zid, on time, off time, state bits and settings flags.
	 */
	final void updateTableRow() {
		Constants.deviceStates[driverId][4] = driverZid;
		Constants.deviceStates[driverId][5] = Integer.toString(onTime);
		Constants.deviceStates[driverId][6] = Integer.toString(offTime);
		Constants.deviceStates[driverId][7] = Integer.toString(stateBits);
		Constants.deviceStates[driverId][8] = Integer.toString(settingsFlags);
	}

	/**
	 * Indexed by button slot: power, on timer, off timer, cyclic.
	 */
	int[] onImages = new int[] { R.drawable.power_on, R.drawable.del_on_timer, R.drawable.del_off_timer,
			R.drawable.cyclic_on };
	int[] offImages = new int[] { R.drawable.power_off, R.drawable.timer_off, R.drawable.timer_off,
			R.drawable.cyclic_off };

	public void updatePanelButtons() {
		try {
			// For example, stateBits 5 (binary 101) shows the on images for power and off timer,
			// and the off images for the other two buttons.
			for (int i = powerIndex; i <= cyclicIndex; ++i) {
				if ((stateBits & (1 << i)) > 0)
					panelButtons[i].setBackgroundResource(onImages[i]);
				else
					panelButtons[i].setBackgroundResource(offImages[i]);
			}
		} catch (Exception e) {
		}
	}

	public void showCustomToast(int stringId) {
		// The message comes from stringId, a string resource id shown in a custom layout for a
		// short duration.
		View layout = getLayoutInflater().inflate(R.layout.custom_toast_boarder,
				(ViewGroup) findViewById(R.id.toast_layout_id));

		TextView text = (TextView) layout.findViewById(R.id.customToastTextId);
		text.setText(stringId);
	
		Toast toast = new Toast(getApplicationContext());
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}

	/**
	 * Fresh listeners are bound on every call, so the OK button always sends the cmd from the most
	 * recent call.
	 */
	public void showTimerDialog(String cmd) {
		timerDialog.setCancelable(true);
		timerCancelButton.setOnClickListener(new DriverDismissClick(this));
		timerOkButton.setOnClickListener(new DriverTimedCommandClick(this, cmd));
		timerDialog.show();
	}

	public void bindSettingsButton() {
		settingsButton.setOnClickListener(new DriverSettingsClick(this));
	}

	public void updateNetworkIcon() {
		if (DeviceConnection.linkState == 0)
			networkIcon.setImageResource(R.drawable.network_none);
		else if (DeviceConnection.linkState == 1)
			networkIcon.setImageResource(R.drawable.network_wifi);
		else if (DeviceConnection.linkState == 2)
			networkIcon.setImageResource(R.drawable.network_3g);
	}

	public void updateToggleIcons() {
		// flag runs 1, 2, 4, 8, covering all four rows including keypad lock.
		for (int i = 0, flag = 1; i < 4; ++i, flag <<= 1) {
			if ((settingsFlags & flag) > 0) {
				toggleIcons[i].setImageResource(R.drawable.btn_toggle_on);
				toggleLabels[i].setBackgroundResource(R.drawable.settings_bitmap_on);
			} else {
				toggleIcons[i].setImageResource(R.drawable.btn_toggle_off);
				toggleLabels[i].setBackgroundResource(R.drawable.settings_bitmap_off);
			}
		}
	}

	public void showSettingsDialog() {
		settingsDialog.setCancelable(true);
		updateToggleIcons();
		toggleIcons[0].setOnClickListener(new DriverBuzzerToggle(this));
		toggleLabels[0].setOnClickListener(new DriverBuzzerToggle(this));
		toggleIcons[1].setOnClickListener(new DriverPfToggle(this));
		toggleLabels[1].setOnClickListener(new DriverPfToggle(this));
		toggleIcons[2].setOnClickListener(new DriverIrToggle(this));
		toggleLabels[2].setOnClickListener(new DriverIrToggle(this));
		// The keypad row gets its listeners even when the row is not visible.
		toggleIcons[3].setOnClickListener(new DriverKeypadToggle(this));
		toggleLabels[3].setOnClickListener(new DriverKeypadToggle(this));
		settingsDialog.show();
	}

	/****************************************************************************
	 * onCreate Function
	 *************************************************************************/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ac_geyser_splug_lpg_layout);

		activity = this;
		settingsDialog = new Dialog(this);
		settingsDialog.getWindow();
		settingsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		settingsDialog.setContentView(R.layout.other_settings_layout);
		// The row is made visible only in onResume when driverId is 9; nothing here hides it
		// again.
		keypadLockRow = (TableRow) settingsDialog.findViewById(R.id.TableRow_Settings_KeypadLock);
		toggleIcons[0] = (ImageView) settingsDialog.findViewById(R.id.BTN_PanelSettings_Buzzer);
		toggleIcons[1] = (ImageView) settingsDialog.findViewById(R.id.BTN_PanelSettings_PwrFail_Backup);
		toggleIcons[2] = (ImageView) settingsDialog.findViewById(R.id.BTN_PanelSettings_IR_Remote);
		toggleIcons[3] = (ImageView) settingsDialog.findViewById(R.id.BTN_PanelSettings_KeypadLock);
		toggleLabels[0] = (TextView) settingsDialog.findViewById(R.id.Tv_PanelSettings_Buzzer);
		toggleLabels[1] = (TextView) settingsDialog.findViewById(R.id.Tv_PanelSettings_PwrFail_Backup);
		toggleLabels[2] = (TextView) settingsDialog.findViewById(R.id.Tv_PanelSettings_IR_Remote);
		toggleLabels[3] = (TextView) settingsDialog.findViewById(R.id.Tv_PanelSettings_KeypadLock);

		// Built once and reused by every showTimerDialog call; requestWindowFeature again comes
		// before setContentView.
		timerDialog = new Dialog(this);
		timerDialog.getWindow();
		timerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		timerDialog.setContentView(R.layout.driver_timer_on_off);
		operateTimeInput = (EditText) timerDialog.findViewById(R.id.Dvr_Tmr_Et_OperateTime);
		cyclicOffInput = (EditText) timerDialog.findViewById(R.id.Dvr_Tmr_Et_Cyclic_OFF);
		operateTimeLabel = (TextView) timerDialog.findViewById(R.id.Dvr_Tmr_Tv_OperateTime);
		cyclicOffLabel = (TextView) timerDialog.findViewById(R.id.Dvr_Tmr_tv_Cyclic_OFF);

		timerCancelButton = (Button) timerDialog.findViewById(R.id.Dvr_Tmr_Button_cancel);
		timerOkButton = (Button) timerDialog.findViewById(R.id.Dvr_Tmr_Button_OK);

		panelButtons[powerIndex] = (Button) findViewById(R.id.Driver_Power_ON_OFF);
		panelButtons[onTimerIndex] = (Button) findViewById(R.id.Driver_BUTTON_ON_Timer);
		panelButtons[offTimerIndex] = (Button) findViewById(R.id.Driver_BUTTON_OFF_Timer);
		panelButtons[cyclicIndex] = (Button) findViewById(R.id.Driver_BUTTON_Cyclic_Timer);
		settingsButton = (Button) findViewById(R.id.Driver_Button_Settings);
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		networkIcon = (ImageView) findViewById(R.id.Img_Panel_NetworkIcon);
	
		bindPowerButton();
		bindOnTimerButton();
		bindOffTimerButton();
		bindCyclicButton();
		bindSettingsButton();
	}

	/****************************************************************************
	 * onPause Function
	 *************************************************************************/
	@Override
	public void onPause() {
		super.onPause();

		// networkMonitor is set at the top of onResume, before the intent check, so it is not null
		// once onResume has run.
		networkMonitor.clearHandler();
	}

	/****************************************************************************
	 * onResume Function
	 *************************************************************************/
	private Handler handler = new DriverHandler(this);
	private DeviceConnection networkMonitor;

	protected void onResume() {
		super.onResume();

		networkMonitor = new DeviceConnection(handler);

		roomStore = new RoomStore(this);
		this.activity = this;
		roomNameView = (TextView) findViewById(R.id.Tv_Driver_RoomName);

		// Customizing Driver Activity As per current room.
		Bundle extra = getIntent().getExtras();
		if (extra != null) {
			roomName = extra.getString("ROOM_NAME");
			driverZid = extra.getString("DRIVER_ZID");
			driverName = extra.getString("DRIVER_NAME");
			driverId = extra.getInt("DRIVER_ID");

			// Only driver id 9 shows the keypad lock setting.
			if (driverId == 9) {
				keypadLockRow.setVisibility(View.VISIBLE);
			}

		} else {
			// Without extras there is no driver to show: MainActivity is started and this screen
			// finishes.
			try {
				// If startActivity throws, the exception is ignored; finish and return skip the
				// rest of the setup either way.
				startActivity(new Intent(getApplicationContext(), MainActivity.class));
			} catch (Exception e) {
			}
			finish();
			return;
		}
		// The title is the room name and driver name from the intent, joined by a dash.
		roomNameView.setText(roomName + "-" + driverName);

		roomImage = (ImageView) findViewById(R.id.Img_Driver_MainRoom);

		String imageName = roomStore.getRoomImagePathOrNull(roomName);
		if (imageName != null) {
			try {
				// Decoded with 500 and 200 as size arguments. Null, an exception or no path falls
				// back to the bundled room image.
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

		// A status request is sent by unicast to the driver zid each time the screen resumes.
		CommandSender.sendUnicast(activity, driverZid, "CMD:PSTS");

		updateNetworkIcon();
	}
}
