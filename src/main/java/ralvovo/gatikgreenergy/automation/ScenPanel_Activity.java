/*
 * Shows one room's scenario panel: four scenario buttons with editable names, a settings dialog
 * with three toggles and a reusable name-input dialog. onCreate builds both dialogs once, looks up
 * the views and wires click and long-click listeners, each constructed with this activity.
 * onResume reads the room name and panel id from the launching intent, then loads the four names
 * from the room store, seeding a blank set the first time. It also sets the room image, sends a
 * status request to the panel and updates the network icon. The handler is handed to a new
 * DeviceConnection on each resume, and onPause calls clearHandler on that same connection.
 */
package ralvovo.gatikgreenergy.automation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Silences the lint check on Handler subclasses, which applies to the handler field built below
 * with this activity.
 */
@SuppressLint("HandlerLeak")
public class ScenPanel_Activity extends Activity {

	private TextView roomNameView;
	/**
	 * Index i of this array and of scenNameViews is also the view id that setupLightButtons gives
	 * to both views.
	 */
	private Button scenButtons[] = new Button[4];
	private ImageView roomImage;

	private TextView scenNameViews[] = new TextView[4];
	private ImageView networkIcon;
	EditText inputText;
	/**
	 * Raw list whose elements loadScenarioSpinner casts to String.
	 */
	ArrayList scenarioList;
	Spinner scenarioSpinner;
	String scenarioArray[];

	/**
	 * Comes from splitting scenConfig on commas; showScenarioNames reads indices 0 to 3, so it
	 * needs at least four entries.
	 */
	String[] scenNames;
	String roomName, scenPanelId;
	Activity activity;
	Dialog inputDialog;
	private Dialog settingsDialog;
	RoomStore roomStore;
	private ImageView toggleIcons[] = new ImageView[3];
	private TextView toggleLabels[] = new TextView[3];

	private Button settingsButton, saveButton, cancelButton;

	/**
	 * Matches the fixed size 4 of scenButtons and scenNameViews, and the bound of the loops over them.
	 */
	private final int scenCount = 4;
	/**
	 * Reset to null in showScenarioOptionDialog; showScenarioEditDialog chooses which buttons to
	 * show from null, "Empty" or any other value.
	 */
	String selectedScenario;
	String scenConfig;
	/**
	 * Only the bits with masks 0x01, 0x02 and 0x20 are read. It starts at 0 in onCreate, so every
	 * toggle first shows as off.
	 */
	int toggleFlags;
	private GroupScenarioStore scenarioStore;
	static int vibrateMs = 50;
	Vibrator vibrator;
	Config_Scheduler_Activity scheduler;

	/**
	 * Created in onResume, so onPause relies on onResume having run first.
	 */
	private DeviceConnection networkMonitor;
	
	private Handler handler = new ScenPanelHandler(this);

	/**
	 * Must run after onCreate has filled scenButtons and scenNameViews, or the loop dereferences
	 * nulls. A button and its name view share the id i, so one id names both views.
	 */
	public void setupLightButtons() {
		for (int i = 0; i < scenCount; i++) {
			this.scenButtons[i].setId(i);
			this.scenNameViews[i].setId(i);
			this.scenNameViews[i].setLines(2);

			this.scenButtons[i]
					.setOnClickListener(new ChangeScenTextHintClickListener(
							this));
			this.scenButtons[i]
					.setOnLongClickListener(new ScenIconLongClickListener(this));

			this.scenNameViews[i].setOnClickListener(new ChangeIconTextHintClickListener(
							this));
			this.scenNameViews[i]
					.setOnLongClickListener(new EditScenTextLongClickListener(
							this));

		}

	}

	/**
	 * Reuses the single dialog built in onCreate. Binding a new save listener with index i
	 * replaces the one from the previous call, so the save action always targets the latest index.
	 */
	final void showNameInputDialog(int i) {
		inputDialog.setCancelable(true);
		saveButton.setOnClickListener(new SaveScenTextClickListener(this, i));
		cancelButton.setOnClickListener(new CancelEditClickListener(this));
		inputDialog.show();
	}

	final void showScenarioNames() {
		for (int i = 0; i < scenCount; i++) {

			// Names of two characters or fewer count as unset. A seeded entry " " (length 1) and a
			// name such as "AB" both show the placeholder.
			if (this.scenNames[i].length() > 2)
				this.scenNameViews[i].setText(this.scenNames[i]);
			else
				this.scenNameViews[i].setText("Enter\nName");
		}
	}

	// Clears the cached scenario panel entries
	final void clearScenPanelEntries() {
		// Row 10 is the slot that Window_TabHost_Activity uses for this panel. Only columns 4, 5,
		// 6 and 8 are cleared; the rest of the row is kept.
		Constants.deviceStates[10][4] = null;
		Constants.deviceStates[10][5] = null;
		Constants.deviceStates[10][6] = null;
		Constants.deviceStates[10][8] = null;
	}

	/**
	 * Builds a new dialog on each call. selectedScenario is cleared before the info request goes
	 * out, so a value left from an earlier button is not read as this one's. For example, panel id
	 * "P1" and buttonId 2 send "Scen:GetInfo,P1,KEY2,".
	 */
	void showScenarioOptionDialog(int buttonId) {
		Dialog commandDialog;
		Button iconChangeButton, scenChangeButton;
		commandDialog = new Dialog(this);
		commandDialog.getWindow();
		commandDialog.setContentView(R.layout.scenario_option_dialog);
		commandDialog.setCancelable(true);
		commandDialog.setTitle(R.string.STR_Title_SelectOption);

		iconChangeButton = (Button) commandDialog.findViewById(R.id.ID_DButtonIconChange);
		scenChangeButton = (Button) commandDialog.findViewById(R.id.ID_DButtonScenChange);

		selectedScenario = null;
		CommandSender.sendText(activity, "Scen:GetInfo,"
				+ this.scenPanelId + "," + "KEY" + buttonId + ",");
		// Only the scenario-change action stays reachable in this dialog.
		iconChangeButton.setVisibility(View.GONE);

		scenChangeButton.setOnClickListener(new ScenChangeClickListener(this, buttonId, commandDialog));
		commandDialog.show();
	}

	public void initSettingsButton() {
		settingsButton.setOnClickListener(new ScenSettingsClickListener(this));
	}

	/**
	 * Reuses the option layout, relabelling its two buttons as delete and add.
	 */
	void showScenarioEditDialog(int buttonId) {
		Dialog commandDialog;
		Button deleteButton, addButton;
		commandDialog = new Dialog(this);
		commandDialog.getWindow();

		commandDialog.setContentView(R.layout.scenario_option_dialog);
		commandDialog.setCancelable(true);
		String title = getResources().getString(R.string.STR_Title_Scenario);
		commandDialog.setTitle(title + "-" + selectedScenario);

		deleteButton = (Button) commandDialog.findViewById(R.id.ID_DButtonIconChange);
		addButton = (Button) commandDialog.findViewById(R.id.ID_DButtonScenChange);

		deleteButton.setText(R.string.STR_Text_Delete);
		addButton.setText(R.string.STR_ConfigFavorite_ButtonAdd);
		// Null hides both buttons with INVISIBLE, so they keep their space. "Empty" leaves only
		// add visible, and any other name leaves only delete.
		if (selectedScenario == null) {
			deleteButton.setVisibility(View.INVISIBLE);
			addButton.setVisibility(View.INVISIBLE);
		} else {
			if (selectedScenario.equals("Empty"))

				deleteButton.setVisibility(View.GONE);
			else
				addButton.setVisibility(View.GONE);

		}
		deleteButton.setOnClickListener(new DeleteFavoriteClickListener(this, buttonId, commandDialog));
		addButton.setOnClickListener(new ScenarioSelectionClickListener(this, buttonId, commandDialog));
		commandDialog.show();
	}

	/**
	 * Any linkState other than 0, 1 or 2 leaves the current icon unchanged.
	 */
	public void updateNetworkIcon() {
		// 0: no network, 1: WiFi, 2: mobile data
		if (DeviceConnection.linkState == 0)
			this.networkIcon.setImageResource(R.drawable.network_none);

		else if (DeviceConnection.linkState == 1)
			this.networkIcon.setImageResource(R.drawable.network_wifi);
		else if (DeviceConnection.linkState == 2)
			this.networkIcon.setImageResource(R.drawable.network_3g);
	}

	/**
	 * Calls scheduler.initServices before the spinner is filled.
	 */
	void showScenarioSelectionDialog(int buttonId) {
		Dialog dialog;
		Button dialogClose, dialogCreate;
		dialog = new Dialog(this);
		dialog.getWindow();
		dialog.setContentView(R.layout.scenario_selection_dialog);
		dialog.setCancelable(true);
		dialog.setTitle(R.string.STR_Title_Scen_Selection);
		scheduler.initServices(activity);
		// Must be assigned before loadScenarioSpinner, which fills whatever spinner this field
		// holds.
		this.scenarioSpinner = (Spinner) dialog.findViewById(R.id.Spinner_ScenarioSelection);
		dialogClose = (Button) dialog.findViewById(R.id.ID_DButtonClose);
		dialogCreate = (Button) dialog.findViewById(R.id.ID_DButtonCreate);
		dialogClose.setOnClickListener(new DismissClickListener(this, dialog));
		dialogCreate.setOnClickListener(new AddFavoriteClickListener(this, buttonId, dialog));
		loadScenarioSpinner();

		this.scenarioSpinner.setOnItemSelectedListener(new EmptyItemSelectedListener(this));
		dialog.show();
	}

	/**
	 * Bits 0, 1 and 5 of toggleFlags drive the buzzer, the keypad lock and the off LED, the bits
	 * their listeners test. For example, toggleFlags 0x21 shows the first and third as on.
	 */
	public void refreshToggleStates() {
		int flag = 1;
		// one bit of toggleFlags per setting
		for (int i = 0; i < 3; i++) {
			// The masks are small positive ints, so a nonzero AND is always greater than 0.
			if ((toggleFlags & flag) > 0) {

				toggleIcons[i].setImageResource(R.drawable.btn_toggle_on);
				toggleLabels[i]
						.setBackgroundResource(R.drawable.settings_bitmap_on);
			} else {
				toggleIcons[i].setImageResource(R.drawable.btn_toggle_off);
				toggleLabels[i]
						.setBackgroundResource(R.drawable.settings_bitmap_off);
			}
			// After index 1 the mask jumps from 0x02 to 0x20, skipping bits 2 to 4. The three
			// masks are therefore 0x01, 0x02 and 0x20.
			flag = (i == 1) ? 0x20 : flag << 1;
		}
	}

	public void showSettingsDialog() {

		settingsDialog.setCancelable(true);
		// Refreshes before showing so the icons match the current toggleFlags. The listeners are
		// rebound on every open.
		refreshToggleStates();
		this.toggleIcons[0].setOnClickListener(new BuzzerToggleClickListener(this));
		this.toggleLabels[0].setOnClickListener(new BuzzerLabelListener(this));
		this.toggleIcons[1].setOnClickListener(new KeypadLockClickListener(this));
		this.toggleLabels[1].setOnClickListener(new KeypadLockLabelListener(this));
		this.toggleIcons[2].setOnClickListener(new LedClickListener(this));
		this.toggleLabels[2].setOnClickListener(new LedLabelListener(this));

		settingsDialog.show();
	}

	/**
	 * Copies the store's names into scenarioArray in list order, so array index equals list index,
	 * then selects the first entry. scenarioSpinner must already be set;
	 * showScenarioSelectionDialog assigns it first.
	 */
	public void loadScenarioSpinner() {
		this.scenarioList = this.scenarioStore.getScenarioNames();
		this.scenarioArray = new String[this.scenarioList.size()];

		int i = 0;
		for (Object object : scenarioList) {
			this.scenarioArray[i] = ((String) object);
			i++;
		}

		StringArrayAdapter adapter = new StringArrayAdapter(this.activity, this.scenarioArray);
		this.scenarioSpinner.setAdapter(adapter);

		this.scenarioSpinner.setSelection(0);

	}

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.scenario_panel_layout);

		this.activity = this;
		// The stores take this activity as their context. The settings and input dialogs below are
		// created once and reused by showSettingsDialog and showNameInputDialog.
		this.scenarioStore = new GroupScenarioStore(this);

		this.roomStore = new RoomStore(this);

		scheduler = new Config_Scheduler_Activity();
		toggleFlags = 0;
		settingsDialog = new Dialog(this);
		settingsDialog.getWindow();
		// As with the activity, the dialog's feature request must come before its setContentView.
		settingsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		settingsDialog.setContentView(R.layout.panel_settings_layout);

		this.toggleIcons[0] = (ImageView) this.settingsDialog
				.findViewById(R.id.BTN_PanelSettings_Buzzer);
		this.toggleIcons[1] = (ImageView) this.settingsDialog
				.findViewById(R.id.BTN_PanelSettings_KeypadLock);
		this.toggleIcons[2] = (ImageView) this.settingsDialog
				.findViewById(R.id.BTN_PanelSettings_OFF_LED);

		this.toggleLabels[0] = (TextView) this.settingsDialog
				.findViewById(R.id.Tv_PanelSettings_Buzzer);
		this.toggleLabels[1] = (TextView) this.settingsDialog
				.findViewById(R.id.Tv_PanelSettings_KeypadLock);
		this.toggleLabels[2] = (TextView) this.settingsDialog
				.findViewById(R.id.Tv_PanelSettings_OFF_LED);

		inputDialog = new Dialog(this);
		inputDialog.getWindow();
		this.inputDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.inputDialog.setContentView(R.layout.dialog_inputtext);
		this.inputText = (EditText) this.inputDialog
				.findViewById(R.id.ButtonEditText);
		this.saveButton = (Button) this.inputDialog
				.findViewById(R.id.ID_DButtonSave);
		this.cancelButton = (Button) this.inputDialog
				.findViewById(R.id.ID_DButtonCancel);
		// The input allows two lines, matching the two-line name views set in setupLightButtons.
		this.inputText.setLines(2);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		this.scenButtons[0] = (Button) findViewById(R.id.Panel_Button_Light_1);
		this.scenButtons[1] = (Button) findViewById(R.id.Panel_Button_Light_2);
		this.scenButtons[2] = (Button) findViewById(R.id.Panel_Button_Light_3);
		this.scenButtons[3] = (Button) findViewById(R.id.Panel_Button_Light_4);

		this.settingsButton = (Button) findViewById(R.id.Panel_Button_Settings);

		this.scenNameViews[0] = ((TextView) findViewById(R.id.Tv_Panel_Light_1));
		this.scenNameViews[1] = ((TextView) findViewById(R.id.Tv_Panel_Light_2));
		this.scenNameViews[2] = ((TextView) findViewById(R.id.Tv_Panel_Light_3));
		this.scenNameViews[3] = ((TextView) findViewById(R.id.Tv_Panel_Light_4));
		this.networkIcon = (ImageView) findViewById(R.id.Img_Panel_NetworkIcon);
		this.roomImage = (ImageView) findViewById(R.id.Img_Panel_MainRoom);

		// Runs only after every array slot and the settings button are looked up above.
		setupLightButtons();
		initSettingsButton();
	}

	public void onPause() {
		super.onPause();
		// Pairs with handing this handler to the connection in onResume.
		this.networkMonitor.clearHandler();
	
	}

	protected void onResume() {

		super.onResume();

		// A new connection is built on each resume, bound to this activity's handler.
		this.networkMonitor = new DeviceConnection(this.handler);
		this.roomNameView = (TextView) findViewById(R.id.Tv_Panel_RoomName);

		// ROOM_NAME and SPANEL_ID are the extras Window_TabHost_Activity puts for slot 10.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			this.roomName = extras.getString("ROOM_NAME");
			this.scenPanelId = extras.getString("SPANEL_ID");

		} else {
			// Without extras this starts MainActivity and finishes; a failed start is ignored.
			try {
				// Without extras there is no room or panel to show.
				startActivity(new Intent(getApplicationContext(),
						MainActivity.class));
			} catch (Exception e) {
			}
			finish();
			return;

		}

		// Use to get the scenario button name
		this.scenConfig = this.roomStore.getExtraField(1, this.roomName,
				Integer.toString(10));

		// Seeding builds " ," followed by four more " ," to give " , , , , ,", and stores it back
		// so later resumes read it. Splitting that string gives five " " entries, each shown as
		// the placeholder.
		if ((this.scenConfig == null) || (this.scenConfig.length() < 4)) {

			this.scenConfig = " ,";
			for (int j = 0; j < 4; j++) {
				this.scenConfig += " ,";
			}

			this.roomStore.setExtraField(1, this.roomName,
					Integer.toString(10), this.scenConfig);

		}

		this.scenNames = this.scenConfig.split(",");

		this.showScenarioNames();
		this.roomNameView.setText(this.roomName + "-"
				+ getResources().getString(R.string.STR_Text_ScenPanel));
		this.roomImage = ((ImageView) findViewById(R.id.Img_Panel_MainRoom));
		// Load the room image
		String imagePath = this.roomStore.getRoomImagePathOrNull(this.roomName);

		if (imagePath != null) {
			try {
				// The bitmap is decoded scaled to a 500 by 200 bound. A null result, a thrown
				// exception and a missing path all fall back to the default room image.
				Bitmap bitmap = BitmapLoader.loadScaled(imagePath, 500, 200);
				if (bitmap != null) {
					this.roomImage.setImageBitmap(bitmap);
				} else {
					this.roomImage.setImageResource(R.drawable.roomimage);
				}

			} catch (Exception e) {
				this.roomImage.setImageResource(R.drawable.roomimage);
			}

		} else {
			this.roomImage.setImageResource(R.drawable.roomimage);
		}
		
		// To request status of each panel
		CommandSender
				.sendUnicast(this, this.scenPanelId, "CMD:PSTS");

		updateNetworkIcon();

	}

}
