package ralvovo.gatikgreenergy.automation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Screen for one lighting panel of up to 480 lights. It reads ROOM_NAME and LIGHTPANEL_ID from the
 * launching intent. Each light has a row built in code: a check box (id 1000 + index) that picks
 * whether the light is shown, and a label (id = light number, 1-based) that switches its relay and,
 * on a long press, renames it.
 */
public class LightingPanel_Activity extends Activity {

	static int vibrateMs = 50;
	/** Lights driven by each panel that ConfigRoom counts for slot 11 (its default 10 gives 480). */
	static final int lightsPerPanel = 48;

	Activity activity;
	String deviceId;
	/** Room name: the key of the room's slot-11 row that holds the light names. */
	String roomName;
	Vibrator vibrator;
	/** Settings bits 0-5: buzzer, keypad lock, power-fail backup, IR remote, seg pattern, off LED. */
	int flags;
	/** One bit per light: light n is bit (n - 1) % 8 of byte (n - 1) / 8. */
	byte[] lightStates = new byte[60];
	CheckBox[] lightChecks = new CheckBox[480];
	TextView[] lightLabels = new TextView[480];
	boolean[] lightSelected = new boolean[480];
	String[] lightNames;
	CheckBox selectAllBox, clearAllBox, bankVBox, bankWBox, visibilityBox;
	EditText labelInput;
	Dialog labelDialog;
	String labelsCsv;
	RoomStore roomStore;
	int lightCount;

	private LinearLayout[] lightRows = new LinearLayout[480];
	private Dialog settingsDialog;
	private ImageView[] toggleImages = new ImageView[6];
	private TextView[] toggleLabels = new TextView[6];
	private Button saveButton, cancelButton;
	private ImageView networkIcon;
	private TextView roomNameView;
	private DeviceConnection networkMonitor;
	private Handler handler = new LightingPanelMessageHandler(this);

	final void setLightChecked(int index, Boolean checked) {
		lightSelected[index] = checked.booleanValue();
	}

	/**
	 * A light's label shows while the light is selected and within the configured count; its check
	 * box stays for the visibility box to show or hide.
	 */
	final void refreshLabels(boolean withNames) {
		for (int i = 0; i < 480; i++) {
			if (withNames)
				lightLabels[i].setText("Light- " + (i + 1) + "\n" + lightNames[i]);
			if ((i < lightCount) && lightSelected[i])
				lightLabels[i].setVisibility(View.VISIBLE);
			else
				lightLabels[i].setVisibility(View.GONE);
		}
	}

	/** Bank V is the first half of the configured lights. */
	final void selectBankV() {
		for (int i = 0; i < 480; i++) {
			lightChecks[i].setChecked(i < lightCount / 2);
			setLightChecked(i, Boolean.valueOf(lightChecks[i].isChecked()));
		}
	}

	/** Bank W is the second half of the configured lights. */
	final void selectBankW() {
		for (int i = 0; i < 480; i++) {
			lightChecks[i].setChecked((i >= lightCount / 2) && (i < lightCount));
			setLightChecked(i, Boolean.valueOf(lightChecks[i].isChecked()));
		}
	}

	/** lightNumber is 1-based; the save listener is replaced on every call. */
	final void showLabelDialog(int lightNumber) {
		labelDialog.setCancelable(true);
		saveButton.setOnClickListener(new LightingLabelSaveListener(this, lightNumber));
		cancelButton.setOnClickListener(new LightingDialogDismissListener(this));
		labelDialog.show();
	}

	final void refresh() {
		CommandSender.sendUnicast(activity, deviceId, "CMD:PSTS");
	}

	final void finishCommand() {
		updateNetworkIcon();
	}

	final void updateLightStates() {
		for (int i = 0; i < 480; i++) {
			if (((lightStates[i / 8] >> (i % 8)) & 1) != 0)
				lightLabels[i].setBackgroundResource(R.drawable.power_on);
			else
				lightLabels[i].setBackgroundResource(R.drawable.power_off);
		}
	}

	/** Bit i of flags drives settings toggle i, as in the panel screens. */
	final void updateFlags() {
		for (int i = 0; i < 6; i++) {
			if ((flags & (1 << i)) != 0) {
				toggleImages[i].setImageResource(R.drawable.btn_toggle_on);
				toggleLabels[i].setBackgroundResource(R.drawable.settings_bitmap_on);
			} else {
				toggleImages[i].setImageResource(R.drawable.btn_toggle_off);
				toggleLabels[i].setBackgroundResource(R.drawable.settings_bitmap_off);
			}
		}
	}

	public void showSettingsDialog() {
		settingsDialog.setCancelable(true);
		updateFlags();
		toggleImages[0].setOnClickListener(new LightingBuzzerToggleListener(this));
		toggleLabels[0].setOnClickListener(new LightingBuzzerLabelListener(this));
		toggleImages[1].setOnClickListener(new LightingKeypadToggleListener(this));
		toggleLabels[1].setOnClickListener(new LightingKeypadLabelListener(this));
		toggleImages[2].setOnClickListener(new LightingPowerFailToggleListener(this));
		toggleLabels[2].setOnClickListener(new LightingPowerFailLabelListener(this));
		toggleImages[3].setOnClickListener(new LightingIrToggleListener(this));
		toggleLabels[3].setOnClickListener(new LightingIrLabelListener(this));
		toggleImages[4].setOnClickListener(new LightingSegPatternToggleListener(this));
		toggleLabels[4].setOnClickListener(new LightingSegPatternLabelListener(this));
		toggleImages[5].setOnClickListener(new LightingDLightToggleListener(this));
		toggleLabels[5].setOnClickListener(new LightingDLightLabelListener(this));
		settingsDialog.show();
	}

	public void updateNetworkIcon() {
		if (DeviceConnection.linkState == 0)
			networkIcon.setImageResource(R.drawable.network_none);
		else if (DeviceConnection.linkState == 1)
			networkIcon.setImageResource(R.drawable.network_wifi);
		else if (DeviceConnection.linkState == 2)
			networkIcon.setImageResource(R.drawable.network_3g);
	}

	/** One row per light: its check box, then its label. */
	private void buildLightRows() {
		LinearLayout rows = (LinearLayout) findViewById(R.id.LightingPanel_Rows);
		for (int i = 0; i < 480; i++) {
			lightRows[i] = new LinearLayout(this);
			lightRows[i].setOrientation(LinearLayout.HORIZONTAL);
			lightChecks[i] = new CheckBox(this);
			lightChecks[i].setId(1000 + i);
			lightChecks[i].setChecked(true);
			lightChecks[i].setVisibility(View.GONE);
			lightChecks[i].setOnClickListener(new LightingItemCheckListener(this));
			lightLabels[i] = new TextView(this);
			lightLabels[i].setId(i + 1);
			lightLabels[i].setLines(2);
			lightLabels[i].setOnClickListener(new LightingRelayClickListener(this));
			lightLabels[i].setOnLongClickListener(new LightingLabelLongClickListener(this));
			lightSelected[i] = true;
			lightRows[i].addView(lightChecks[i]);
			lightRows[i].addView(lightLabels[i]);
			rows.addView(lightRows[i]);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lighting_panel_layout);
		activity = this;
		roomStore = new RoomStore(this);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		settingsDialog = new Dialog(this);
		settingsDialog.getWindow();
		settingsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		settingsDialog.setContentView(R.layout.panel_settings_layout);
		toggleImages[0] = (ImageView) settingsDialog.findViewById(R.id.BTN_PanelSettings_Buzzer);
		toggleImages[1] = (ImageView) settingsDialog.findViewById(R.id.BTN_PanelSettings_KeypadLock);
		toggleImages[2] = (ImageView) settingsDialog.findViewById(R.id.BTN_PanelSettings_PwrFail_Backup);
		toggleImages[3] = (ImageView) settingsDialog.findViewById(R.id.BTN_PanelSettings_IR_Remote);
		toggleImages[4] = (ImageView) settingsDialog.findViewById(R.id.BTN_PanelSettings_Seg_Pattern);
		toggleImages[5] = (ImageView) settingsDialog.findViewById(R.id.BTN_PanelSettings_OFF_LED);
		toggleLabels[0] = (TextView) settingsDialog.findViewById(R.id.Tv_PanelSettings_Buzzer);
		toggleLabels[1] = (TextView) settingsDialog.findViewById(R.id.Tv_PanelSettings_KeypadLock);
		toggleLabels[2] = (TextView) settingsDialog.findViewById(R.id.Tv_PanelSettings_PwrFail_Backup);
		toggleLabels[3] = (TextView) settingsDialog.findViewById(R.id.Tv_PanelSettings_IR_Remote);
		toggleLabels[4] = (TextView) settingsDialog.findViewById(R.id.Tv_PanelSettings_Seg_Pattern);
		toggleLabels[5] = (TextView) settingsDialog.findViewById(R.id.Tv_PanelSettings_OFF_LED);

		labelDialog = new Dialog(this);
		labelDialog.getWindow();
		labelDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		labelDialog.setContentView(R.layout.dialog_inputtext);
		labelInput = (EditText) labelDialog.findViewById(R.id.ButtonEditText);
		saveButton = (Button) labelDialog.findViewById(R.id.ID_DButtonSave);
		cancelButton = (Button) labelDialog.findViewById(R.id.ID_DButtonCancel);
		labelInput.setSingleLine();

		networkIcon = (ImageView) findViewById(R.id.Img_Panel_NetworkIcon);
		roomNameView = (TextView) findViewById(R.id.Tv_Panel_RoomName);
		selectAllBox = (CheckBox) findViewById(R.id.LightingPanel_SelectAll);
		clearAllBox = (CheckBox) findViewById(R.id.LightingPanel_ClearAll);
		bankVBox = (CheckBox) findViewById(R.id.LightingPanel_BankV);
		bankWBox = (CheckBox) findViewById(R.id.LightingPanel_BankW);
		visibilityBox = (CheckBox) findViewById(R.id.LightingPanel_Visibility);
		selectAllBox.setOnClickListener(new LightingSelectAllListener(this));
		clearAllBox.setOnClickListener(new LightingClearAllListener(this));
		bankVBox.setOnClickListener(new LightingBankVToggleListener(this));
		bankWBox.setOnClickListener(new LightingBankWToggleListener(this));
		visibilityBox.setOnClickListener(new LightingVisibilityToggleListener(this));
		findViewById(R.id.Panel_Button_Light_ALL_ON).setOnClickListener(new LightingAllOnListener(this));
		findViewById(R.id.Panel_Button_Light_ALL_OFF).setOnClickListener(new LightingAllOffListener(this));
		findViewById(R.id.Panel_Button_Settings).setOnClickListener(new LightingSettingsListener(this));
		findViewById(R.id.LightingPanel_Refresh).setOnClickListener(new LightingRefreshListener(this));
		buildLightRows();
	}

	@Override
	public void onPause() {
		super.onPause();
		networkMonitor.clearHandler();
	}

	@Override
	protected void onResume() {
		super.onResume();
		networkMonitor = new DeviceConnection(handler);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			roomName = extras.getString("ROOM_NAME");
			deviceId = extras.getString("LIGHTPANEL_ID");
		} else {
			try {
				startActivity(new Intent(getApplicationContext(), MainActivity.class));
			} catch (Exception e) {
			}
		}

		// ConfigRoom stores the number of panels of slot 11; 10 when none is stored.
		int panels = 10;
		try {
			panels = Integer.parseInt(roomStore.getRoomDetails(roomName, Integer.toString(11))[4]);
		} catch (Exception e) {
		}
		lightCount = Math.min(480, panels * lightsPerPanel);
		for (int i = 0; i < 480; i++)
			lightRows[i].setVisibility(i < lightCount ? View.VISIBLE : View.GONE);

		// The names are kept in the room's slot-11 row; one blank " " name per light when missing.
		labelsCsv = roomStore.getExtraField(1, roomName, Integer.toString(11));
		if ((labelsCsv == null) || (labelsCsv.split(",", -1).length < 480)) {
			labelsCsv = "";
			for (int i = 0; i < 480; i++)
				labelsCsv += " ,";
			roomStore.setExtraField(1, roomName, Integer.toString(11), labelsCsv);
		}
		lightNames = labelsCsv.split(",", -1);

		roomNameView.setText(roomName + "-" + getResources().getString(R.string.STR_Text_LightPanel));
		refreshLabels(true);
		updateLightStates();
		refresh();
		updateNetworkIcon();
	}
}
