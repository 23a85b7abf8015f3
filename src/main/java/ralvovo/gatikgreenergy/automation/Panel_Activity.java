/*
 * Drives the screen for one room panel: seven light keys, all-off and all-on keys, a settings
 * dialog of seven toggles, a room picture and a network icon. onCreate looks up the views, builds
 * the reusable settings and text-input dialogs, and gives each key a listener object that holds
 * this activity. onResume reads the room name, panel id and device count from the launching
 * intent. It then loads labels, icons and the image from RoomStore, paints the keys and asks the
 * panel for its status. Key and setting states are bit masks in lightState and settingsState,
 * which applyLightStates and updateSettingToggles turn into drawables.
 */
package ralvovo.gatikgreenergy.automation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore.Images;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class Panel_Activity extends Activity {
	/**
	 * Passed to each new DeviceConnection in onResume, so network events reach this activity
	 * through PanelMessageHandler.
	 */
	private Handler handler = new PanelMessageHandler(this);

	static int vibrateMs = 50;
	static int imagePickRequest = 1;

	/**
	 * Indexes 0 to 6 are the light keys, 7 is all-off and 8 is all-on; only the first seven have a
	 * label in lightTexts.
	 */
	private Button[] lightButtons = new Button[9];
	TextView[] lightTexts = new TextView[9];
	/**
	 * Entry j shows bit j of settingsState; the same index is used in settingLabels.
	 */
	private ImageView[] settingToggles = new ImageView[7];
	private TextView[] settingLabels = new TextView[7];
	private Button[] iconButtons;
	private Button saveButton, cancelButton;
	private Button settingsButton;
	private TextView roomNameView;
	Activity activity;
	private Dialog settingsDialog;
	Dialog inputDialog;
	EditText inputText;

	private GroupScenarioStore scenarioStore;
	RoomStore roomStore;
	Vibrator vibrator;
	Spinner scenarioSpinner;
	Config_Scheduler_Activity scheduler;

	ArrayList scenarioNames;
	String[] scenarioArray;
	TableRow iconRow;
	TableLayout iconTable;
	String selectedScenario;
	String labelsCsv;
	String[] lightLabels;
	String lightIcons;
	private ImageView networkIcon;
	private DeviceConnection networkMonitor;
	private ImageView roomImage;
	String roomName;
	String panelId;
	/**
	 * Bounds every per-key loop: light keys, labels, icon characters and setting bits all run over
	 * indexes 0 to 6.
	 */
	private final int lightCount = 7;
	/**
	 * Bit j is set when key j is on, for example 5 (binary 101) means keys 0 and 2 are lit.
	 */
	int lightState;
	int extraState;
	int settingsState;

	private int deviceCount;

	/**
	 * The save and cancel buttons get new listeners on each call, so the save listener always
	 * carries the key number passed to this call.
	 */
	final void showInputDialog(int number) {
		inputDialog.setCancelable(true);
		saveButton.setOnClickListener(new NameEditConfirmListener(this, number));
		cancelButton.setOnClickListener(new NameEditCancelListener(this));
		inputDialog.show();

	}

	/**
	 * Writes this panel's id and its three state masks as decimal strings into row 0 of the shared
	 * Constants.deviceStates table (columns 4, 5, 6 and 8).
	 */
	final void updateStatusTable() {
		Constants.deviceStates[0][4] = panelId;
		Constants.deviceStates[0][5] = Integer.toString(lightState);
		Constants.deviceStates[0][6] = Integer.toString(extraState);
		Constants.deviceStates[0][8] = Integer.toString(settingsState);
	}

	/**
	 * Returns s unchanged when it is null or pos is outside it; otherwise copies it with one
	 * character swapped, so ("0000", 2, '1') gives "0010".
	 */
	public String replaceCharAt(String s, int pos, char c) {
		if ((s == null) || (pos < 0) || (pos >= s.length())) {
			return s;
		}
		char[] ch = s.toCharArray();
		ch[pos] = c;
		return String.valueOf(ch);
	}

	/**
	 * Only the seven light keys are wired here; the all-off and all-on keys get their own
	 * listeners later.
	 */
	public void setupLightListeners() {
		for (int i = 0; i < lightCount; i++) {
			// View ids are overwritten with the key index 0 to 6, so the id of a clicked button or
			// label equals its key index.
			lightButtons[i].setId(i);
			lightTexts[i].setId(i);
			lightTexts[i].setLines(1);
			lightButtons[i].setOnClickListener(new PanelSwitchListener(this));
			lightButtons[i].setOnLongClickListener(new PanelLongClickListener(this));
			lightTexts[i].setOnClickListener(new IconTextClickListener(this));
			lightTexts[i].setOnLongClickListener(new PanelLabelLongClickListener(this));
		}

	}

	/**
	 * iconButtons must already be sized by onCreate; each call replaces its buttons with new ones
	 * for this dialog.
	 */
	public void showIconPicker(final int lightIndex) {
		final Dialog dialog = new Dialog(Panel_Activity.this);
		dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.paneliconslist);
		dialog.setCancelable(true);
		// Each pick listener gets the icon string as it is now, together with the key index and
		// the dialog.
		final String icons = lightIcons;
		iconTable = (TableLayout) dialog.findViewById(R.id.tableLayout1);
		iconRow = (TableRow) dialog.findViewById(R.id.tableRow1);

		// Icon buttons are laid out five to a row
		int j = 0;
		for (int i = 0; i < DigitTable.iconLabels.length; i++) {
			iconButtons[i] = new Button(this);
			iconButtons[i].setGravity(Gravity.CENTER);
			iconButtons[i].setText(DigitTable.iconLabels[i]);
			iconButtons[i].setId(i);
			iconButtons[i].setTextSize(12);
			iconButtons[i]
					.setOnClickListener(new PanelIconPickListener(this, icons, lightIndex, dialog));
			j++;
			// Every fifth button closes a row holding buttons i-4 to i; with 13 labels this gives
			// rows 0-4 and 5-9.
			if (j % 5 == 0) {
				iconRow = new TableRow(this);
				iconTable.addView(iconRow);
				for (int k = 5; k > 0; k--) {
					iconRow.addView(iconButtons[i + 1 - k]);
				}
			}

		}
		// Leftover buttons go in a final short row: with 13 labels, j % 5 = 3 adds buttons 10 to
		// 12.
		if (j % 5 != 0) {
			iconRow = new TableRow(this);
			iconTable.addView(iconRow);
			for (int k = j % 5; k > 0; k--) {
				iconRow.addView(iconButtons[j - k]);
			}
		}
		dialog.show();

	}

	public void showButton(Button b) {
		b.setVisibility(View.VISIBLE);
	}

	public void showText(TextView b) {
		b.setVisibility(View.VISIBLE);
	}

	/**
	 * Colours come from lightState and lightIcons; the argument is only tested for null. An
	 * exception at any key ends the loop, so later keys keep their old look.
	 */
	public void applyLightStates(String state) {
		if (state == null) {
			return;
		}
		try {
			int mask = 1;
			for (int j = 0; j < lightCount; j++) {
				// Each character of lightIcons is an icon index offset by '0'
				int icon = '0';
				try {
					icon = lightIcons.charAt(j);
				} catch (Exception e) {
				}
				// Bit j of lightState drives key j: mask runs 1, 2, 4 ... 64 across the seven keys.
				if ((lightState & mask) > 0) {

					// Subtracting 48 ('0') turns the character into a table index, so '3' selects
					// onBackgrounds[3].
					lightButtons[j].setBackgroundResource(DigitTable.onBackgrounds[icon - 48]);
				} else {
					lightButtons[j].setBackgroundResource(DigitTable.offBackgrounds[icon - 48]);
				}
				// Labels of one character or less, such as the " " placeholders onResume writes,
				// fall back to the icon's own name.
				if ((lightLabels[j] != null) && (lightLabels[j].length() > 1)) {
					lightTexts[j].setText(lightLabels[j]);
				} else {
					lightTexts[j].setText(DigitTable.iconLabels[icon - 48]);
				}
				mask = mask << 1;
			}
		} catch (Exception e) {
		}

	}

	public void setupAllOffButton() {
		lightButtons[7].setOnClickListener(new PanelAllOffListener(this));
	}

	/**
	 * Clears selectedScenario before sending the Scen:GetInfo request for KEYj, so
	 * showScenarioOptions treats the scenario as unknown unless something assigns it afterwards.
	 */
	void showLightOptions(final int j) {
		final Dialog dialog = new Dialog(Panel_Activity.this);
		dialog.getWindow();
		dialog.setContentView(R.layout.scenario_option_dialog);
		dialog.setCancelable(true);
		dialog.setTitle(R.string.STR_Title_SelectOption);
		Button b1 = (Button) dialog.findViewById(R.id.ID_DButtonIconChange);
		Button b2 = (Button) dialog.findViewById(R.id.ID_DButtonScenChange);
		selectedScenario = null;
		CommandSender.sendText(activity, "Scen:GetInfo," + panelId + ",KEY" + j + ",");
		b1.setOnClickListener(new PanelIconChangeListener(this, j, dialog));
		b2.setOnClickListener(new PanelScenChangeListener(this, j, dialog));
		dialog.show();
	}

	public void setupAllOnButton() {
		lightButtons[8].setOnClickListener(new PanelAllOnListener(this));
	}

	/**
	 * Button text is reused from the shared layout: b1 becomes delete and b2 becomes add.
	 */
	void showScenarioOptions(final int j) {
		final Dialog dialog = new Dialog(Panel_Activity.this);
		dialog.getWindow();
		dialog.setContentView(R.layout.scenario_option_dialog);
		dialog.setCancelable(true);
		dialog.setTitle(getResources().getString(R.string.STR_Title_Scenario) + " - "
				+ selectedScenario);
		Button b1 = (Button) dialog.findViewById(R.id.ID_DButtonIconChange);
		Button b2 = (Button) dialog.findViewById(R.id.ID_DButtonScenChange);
		b1.setText(R.string.STR_Text_Delete);
		b2.setText(R.string.STR_ConfigFavorite_ButtonAdd);
		// An unknown scenario makes both buttons INVISIBLE, which keeps their space. "Empty" hides
		// only delete, so just add remains. Any other name hides add, so just delete remains.
		if (selectedScenario == null) {
			b1.setVisibility(View.INVISIBLE);
			b2.setVisibility(View.INVISIBLE);
		} else if (selectedScenario.equals("Empty")) {
			b1.setVisibility(View.GONE);
		} else {
			b2.setVisibility(View.GONE);
		}
		b1.setOnClickListener(new PanelDeleteFavListener(this, j, dialog));
		b2.setOnClickListener(new PanelScenarioSelectionListener(this, j, dialog));
		dialog.show();
	}

	public void setupSettingsButton() {
		settingsButton.setOnClickListener(new PanelSettingsListener(this));
	}

	/**
	 * The spinner must be found before loadScenarioSpinner, which fills whatever scenarioSpinner
	 * holds; the selection listener is attached after the adapter is set.
	 */
	void showScenarioSelection(final int j) {
		final Dialog dialog = new Dialog(this);
		dialog.getWindow();
		dialog.setContentView(R.layout.scenario_selection_dialog);
		dialog.setCancelable(true);
		dialog.setTitle(R.string.STR_Title_Scen_Selection);
		scheduler.initServices(activity);
		scenarioSpinner = (Spinner) dialog.findViewById(R.id.Spinner_ScenarioSelection);
		Button b1 = (Button) dialog.findViewById(R.id.ID_DButtonClose);
		Button b2 = (Button) dialog.findViewById(R.id.ID_DButtonCreate);
		b1.setOnClickListener(new PanelDialogDismissListener(this, dialog));
		b2.setOnClickListener(new PanelAddFavListener(this, j, dialog));
		loadScenarioSpinner();
		scenarioSpinner.setOnItemSelectedListener(new PanelSpinnerListener(this));
		dialog.show();
	}

	public void setupRoomImageListener() {
		roomImage.setOnLongClickListener(new RoomImageLongClickListener(this));
	}

	/**
	 * linkState 0, 1 and 2 pick no-network, Wi-Fi and 3G images; any other value leaves the
	 * current image.
	 */
	public void updateNetworkIcon() {
		if (DeviceConnection.linkState == 0) {
			networkIcon.setImageResource(R.drawable.network_none);
		} else {
			if (DeviceConnection.linkState == 1) {
				networkIcon.setImageResource(R.drawable.network_wifi);
			} else {
				if (DeviceConnection.linkState == 2) {
					networkIcon.setImageResource(R.drawable.network_3g);
				}
			}
		}

	}

	/**
	 * Same bit scheme as lightState: with settingsState 3, toggles 0 and 1 (buzzer and keypad
	 * lock) show on and the rest show off.
	 */
	public void updateSettingToggles() {
		int mask = 1;
		for (int j = 0; j < lightCount; j++) {
			if ((settingsState & mask) > 0) {
				settingToggles[j].setImageResource(R.drawable.btn_toggle_on);
				settingLabels[j].setBackgroundResource(R.drawable.settings_bitmap_on);
			} else {
				settingToggles[j].setImageResource(R.drawable.btn_toggle_off);
				settingLabels[j].setBackgroundResource(R.drawable.settings_bitmap_off);
			}
			mask = mask << 1;
		}
	}

	/**
	 * The toggles are repainted from settingsState before the dialog is shown; each toggle and its
	 * label get their own listener.
	 */
	public void showSettingsDialog() {
		settingsDialog.setCancelable(true);

		updateSettingToggles();

		settingToggles[0].setOnClickListener(new PanelBuzzerListener(this));
		settingLabels[0].setOnClickListener(new PanelBuzzerLabelListener(this));
		settingToggles[1].setOnClickListener(new PanelKeypadListener(this));
		settingLabels[1].setOnClickListener(new PanelKeypadLabelListener(this));
		settingToggles[2].setOnClickListener(new PanelPowerFailListener(this));
		settingLabels[2].setOnClickListener(new PanelPowerFailLabelListener(this));
		settingToggles[3].setOnClickListener(new PanelIrListener(this));
		settingLabels[3].setOnClickListener(new PanelIrLabelListener(this));
		settingToggles[4].setOnClickListener(new PanelSegPatternListener(this));
		settingLabels[4].setOnClickListener(new PanelSegPatternLabelListener(this));
		settingToggles[5].setOnClickListener(new PanelDLightListener(this));
		settingLabels[5].setOnClickListener(new PanelDLightLabelListener(this));
		settingToggles[6].setOnClickListener(new PanelOnLedListener(this));
		settingLabels[6].setOnClickListener(new PanelOnLedLabelListener(this));
		settingsDialog.show();
	}

	/**
	 * Copies the scenario names into a String array for the adapter; any element that is not a
	 * String makes the cast throw. The first entry is selected afterwards.
	 */
	public void loadScenarioSpinner() {
		scenarioNames = this.scenarioStore.getScenarioNames();
		scenarioArray = new String[scenarioNames.size()];
		int i = 0;
		for (Object name : scenarioNames) {
			scenarioArray[i] = (String) name;
			i++;
		}

		StringArrayAdapter adapter = new StringArrayAdapter(activity, scenarioArray);
		scenarioSpinner.setAdapter(adapter);
		scenarioSpinner.setSelection(0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a successful result for imagePickRequest that carries data is handled; a cancelled
		// pick changes nothing.
		if (requestCode == imagePickRequest && resultCode == RESULT_OK && data != null) {
			Uri uri = data.getData();

			// User had pick an image. No cursor, no row, no path column or a failed load leaves
			// the room image as it was.
			Cursor cursor = getContentResolver().query(uri,
					new String[] { Images.Media.DATA }, null, null, null);
			if (cursor != null) {
				try {
					cursor.moveToFirst();

					// Link to the image
					final String imageFilePath = cursor.getString(cursor
							.getColumnIndex(Images.Media.DATA));
					// The path is saved before decoding, so it stays stored even if loading the
					// bitmap then throws.
					roomStore.setRoomImagePath(roomName, imageFilePath);

					// The preview is loaded at 200 by 100, while onResume loads the same file at
					// 500 by 200.
					Bitmap bm = BitmapLoader.loadScaled(imageFilePath, 200, 100);
					roomImage.setImageBitmap(bm);
				} catch (Exception e) {
				} finally {
					cursor.close();
				}
			}
		}
	}

	/**
	 * Views and dialogs are created once here and reused; the setup calls at the end need the
	 * arrays filled first.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.panel_layout);
		activity = this;

		scenarioStore = new GroupScenarioStore(this);
		roomStore = new RoomStore(this);
		scheduler = new Config_Scheduler_Activity();
		this.lightState = 0;
		settingsState = 0;

		iconButtons = new Button[DigitTable.iconLabels.length];
		// The settings dialog is inflated now, so its toggles and labels exist before
		// showSettingsDialog or updateSettingToggles runs.
		settingsDialog = new Dialog(Panel_Activity.this);
		settingsDialog.getWindow();
		settingsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		settingsDialog.setContentView(R.layout.panel_settings_layout);
		settingToggles[0] = (ImageView) settingsDialog.findViewById(R.id.BTN_PanelSettings_Buzzer);
		settingToggles[1] = (ImageView) settingsDialog
				.findViewById(R.id.BTN_PanelSettings_KeypadLock);
		settingToggles[2] = (ImageView) settingsDialog
				.findViewById(R.id.BTN_PanelSettings_PwrFail_Backup);
		settingToggles[3] = (ImageView) settingsDialog
				.findViewById(R.id.BTN_PanelSettings_IR_Remote);
		settingToggles[4] = (ImageView) settingsDialog
				.findViewById(R.id.BTN_PanelSettings_Seg_Pattern);
		settingToggles[5] = (ImageView) settingsDialog.findViewById(R.id.BTN_PanelSettings_OFF_LED);
		settingToggles[6] = (ImageView) settingsDialog.findViewById(R.id.BTN_PanelSettings_ON_LED);
		settingLabels[0] = (TextView) settingsDialog.findViewById(R.id.Tv_PanelSettings_Buzzer);
		settingLabels[1] = (TextView) settingsDialog
				.findViewById(R.id.Tv_PanelSettings_KeypadLock);
		settingLabels[2] = (TextView) settingsDialog
				.findViewById(R.id.Tv_PanelSettings_PwrFail_Backup);
		settingLabels[3] = (TextView) settingsDialog.findViewById(R.id.Tv_PanelSettings_IR_Remote);
		settingLabels[4] = (TextView) settingsDialog.findViewById(R.id.Tv_PanelSettings_Seg_Pattern);
		settingLabels[5] = (TextView) settingsDialog.findViewById(R.id.Tv_PanelSettings_OFF_LED);
		settingLabels[6] = (TextView) settingsDialog.findViewById(R.id.Tv_PanelSettings_ON_LED);

		// The text-input dialog is also reused: showInputDialog only rebinds its buttons and shows
		// it.
		inputDialog = new Dialog(Panel_Activity.this);
		inputDialog.getWindow();
		inputDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		inputDialog.setContentView(R.layout.dialog_inputtext);
		inputText = (EditText) inputDialog.findViewById(R.id.ButtonEditText);
		saveButton = (Button) inputDialog.findViewById(R.id.ID_DButtonSave);
		cancelButton = (Button) inputDialog.findViewById(R.id.ID_DButtonCancel);
		inputText.setSingleLine();
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		lightButtons[0] = (Button) findViewById(R.id.Panel_Button_Light_1);
		lightButtons[1] = (Button) findViewById(R.id.Panel_Button_Light_2);
		lightButtons[2] = (Button) findViewById(R.id.Panel_Button_Light_3);
		lightButtons[3] = (Button) findViewById(R.id.Panel_Button_Light_4);
		lightButtons[4] = (Button) findViewById(R.id.Panel_Button_Light_5);
		lightButtons[5] = (Button) findViewById(R.id.Panel_Button_Light_6);
		lightButtons[6] = (Button) findViewById(R.id.Panel_Button_Light_7);
		lightButtons[7] = (Button) findViewById(R.id.Panel_Button_Light_ALL_OFF);
		lightButtons[8] = (Button) findViewById(R.id.Panel_Button_Light_ALL_ON);

		settingsButton = (Button) findViewById(R.id.Panel_Button_Settings);

		lightTexts[0] = (TextView) findViewById(R.id.Tv_Panel_Light_1);
		lightTexts[1] = (TextView) findViewById(R.id.Tv_Panel_Light_2);
		lightTexts[2] = (TextView) findViewById(R.id.Tv_Panel_Light_3);
		lightTexts[3] = (TextView) findViewById(R.id.Tv_Panel_Light_4);
		lightTexts[4] = (TextView) findViewById(R.id.Tv_Panel_Light_5);
		lightTexts[5] = (TextView) findViewById(R.id.Tv_Panel_Light_6);
		lightTexts[6] = (TextView) findViewById(R.id.Tv_Panel_Light_7);

		networkIcon = (ImageView) findViewById(R.id.Img_Panel_NetworkIcon);
		roomImage = (ImageView) findViewById(R.id.Img_Panel_MainRoom);

		setupLightListeners();
		setupAllOffButton();
		setupAllOnButton();
		setupSettingsButton();
		setupRoomImageListener();

	}

	/**
	 * Detaches the handler from the DeviceConnection made in onResume; each resume makes a new
	 * one.
	 */
	@Override
	public void onPause() {
		super.onPause();
		networkMonitor.clearHandler();
	}

	@Override
	protected void onResume() {
		super.onResume();
		networkMonitor = new DeviceConnection(handler);
		roomNameView = (TextView) findViewById(R.id.Tv_Panel_RoomName);
		Bundle extras = getIntent().getExtras();
		// Without extras, MainActivity is started but this method carries on with roomName and
		// panelId as they were.
		if (extras != null) {
			roomName = extras.getString("ROOM_NAME");
			panelId = extras.getString("PANEL_ID");
			// NO_OF_DEVICES must hold a decimal string; a missing value gives 0 keys shown.
			if (extras.getString("NO_OF_DEVICES") != null) {
				this.deviceCount = Integer.parseInt(extras
						.getString("NO_OF_DEVICES"));
			} else {
				this.deviceCount = 0;
			}
		} else {
			try {
				startActivity(new Intent(getApplicationContext(), MainActivity.class));
			} catch (Exception e) {
			}
		}

		labelsCsv = roomStore.getExtraField(1, roomName, Integer.toString(0));
		// A missing or short label string is replaced by " ," followed by seven more " ,", giving
		// eight single-space labels, and that string is stored back for the room.
		if ((labelsCsv == null) || (labelsCsv.length() < lightCount)) {
			labelsCsv = " ,";
			for (int j = 0; j < lightCount; j++) {
				labelsCsv += " ,";
			}
			roomStore.setExtraField(1, roomName, Integer.toString(0),labelsCsv);
		}

		// Splitting the default string gives eight " " entries; each is one character long, so
		// applyLightStates shows icon names instead.
		lightLabels = labelsCsv.split(",");

		// The tens digit of the device count gives the number of light keys shown
		for (int j = 0; j < ((this.deviceCount / 10) % 10); j++) {
			showButton(lightButtons[j]);
			showText(lightTexts[j]);
		}
		// Icons must be loaded before applyLightStates, which reads lightIcons for every key.
		lightIcons = roomStore.getPanelIconsOrDefault(roomName);
		applyLightStates(lightIcons);
		roomNameView.setText(roomName + "-"
				+ getResources().getString(R.string.STR_Text_Panel));
		roomImage = (ImageView) findViewById(R.id.Img_Panel_MainRoom);
		String imagePath = roomStore.getRoomImagePathOrNull(roomName);
		// A failed or null decode falls back to the built-in room image, as does a missing path.
		if (imagePath!= null) {
			try {
				Bitmap currImage = BitmapLoader.loadScaled(imagePath, 500, 200);
				if (currImage != null) {
					roomImage.setImageBitmap(currImage);
				} else {
					roomImage.setImageResource(R.drawable.roomimage);
				}
			} catch (Exception e) {
				roomImage.setImageResource(R.drawable.roomimage);
			}

		} else {
			roomImage.setImageResource(R.drawable.roomimage);
		}

		// Asks the panel for its status (CMD:PSTS) after the screen has been painted from stored
		// data.
		CommandSender.sendUnicast(this, panelId, "CMD:PSTS");
		updateNetworkIcon();
	}
}
