/*
 * Lists the saved favorites of the room named by ROOM_NAME in the intent, and lets the user add,
 * edit, delete or apply them. Adding and editing share one configuration dialog whose OK and
 * cancel listeners are rebound each time it opens. A long press opens a menu whose items apply,
 * edit or delete an entry in FavoriteStore. Applying counts the stored slots, shows a horizontal
 * progress dialog and starts an ApplyRunnable worker thread. fetchNextSettings walks the 13 slots,
 * and sendSettingsCommand turns one stored field of a slot into a command for that slot's address,
 * using package-visible apply state such as applyStep, applyRunning, slotIndex and baseBytes.
 */
package ralvovo.gatikgreenergy.automation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class Favorite_Activity extends Activity {
	// Progress-related
	ProgressDialog progressDialog;
	/**
	 * optionLimit is 7, so every optionLimit-7 term in sendSettingsCommand adds zero.
	 */
	private final int optionLimit = 7;
	boolean applyRunning;
	int applyStep;
	int selectedIndex;
	int slotIndex;
	private boolean slotReturned;
	int sentCount;
	short resendCount;
	int waitPasses;

	// Favorite configuration
	String roomName, favoriteName;
	String pendingName, pendingValue;
	String roomLabel;
	String[] commandParts;
	String[] settingsArray = new String[9];
	// Dialog and UI
	private ArrayList favoriteNames;
	Dialog configDialog;
	EditText nameField;
	CheckBox primaryCheck, secondaryCheck;
	CheckBox[] switchBoxes;
	LinearLayout optionRowText, optionRowOne, optionRowTwo;
	private Button okButton, cancelButton;
	private ListView favoriteList;
	ArrayAdapter favoriteAdapter;
	// Storage
	FavoriteStore settingsStore = new FavoriteStore(this);
	// Connection
	private DeviceConnection serverConnection;
	// Misc
	Handler uiHandler = new Handler();
	RoomStore roomStore;
	Vibrator vibrator;
	GroupScenarioStore groupScenarioStore = new GroupScenarioStore(this);
	String[] blockArray = new String[9];
	/**
	 * sendSettingsCommand merges "old@new" values into these bytes. For type 11 programs the
	 * merged and sent array is this same array, so it is changed in place.
	 */
	byte[] baseBytes;
	@SuppressLint("HandlerLeak")
	private Handler resultHandler = new FavoriteMessageHandler(this);
	static int maxWaitPasses = 50;
	
	/**
	 * Counts five steps for each of the 13 stored slots whose address in slot 4 is exactly 16
	 * characters, so three such slots give a maximum of 15. slotIndex is reset so
	 * fetchNextSettings starts at slot 0.
	 */
	private void beginApplyRun(String room, String favorite) {
		favoriteName = favorite;
		slotIndex = 0;
		int totalCommands = 0;
		for (int i = 0; i < 13; i++) {
			String[] settings = settingsStore.getSettings(room, favorite, i);
			if ((settings[4] != null) && (settings[4].length() == 16)) {
				totalCommands += 5;
			}
		}
		applyRunning = false;
		showApplyProgress(totalCommands);
	}
	
	/**
	 * Sends field index of one slot to the address in settings[4], under the command CMD:ST
	 * followed by applyStep - 4, so applyStep 5 sends CMD:ST1. Index 4 sends CMD:PSTS. Index 6 of
	 * a type 2 slot sends four bytes, index 5 of a type 11 slot sends a bit program, and other
	 * non-null fields send one byte. Index 9 or more sets applyStep to 4. When settings[index] is
	 * non-null and the index is not 4, settings[3] must parse as an integer.
	 */
	void sendSettingsCommand(String[] settings, int index) {
		if (index < 9) {
		if ((settings[index] != null) && (index == 4)) {
			CommandSender.sendUnicast(this, settings[4], "CMD:PSTS");
		} else {
			if ((settings[index] != null) && (Integer.parseInt(settings[3]) == 2) && (index == 6+optionLimit-7)) {
				// settings[6] is sent as a big-endian int: "258" is 0x00000102 and gives the bytes
				// 0, 0, 1, 2. The & ~0 keeps every bit.
				byte[] sendData = new byte[4];
				int commandData = Integer.parseInt(settings[index+optionLimit-7]) & ~0;
				sendData[0] = (byte) ((commandData & 0xff000000) >> 24);
				sendData[1] = (byte) ((commandData & 0xff0000) >> 16);
				sendData[2] = (byte) ((commandData & 0xff00) >> 8);
				sendData[3] = (byte) (commandData & 0xff);
				CommandSender.sendUnicastBytes(this, settings[4], "CMD:ST" + Integer.toString(applyStep - 5 + 1), sendData);
			} else {
				if ((settings[index] != null) && (Integer.parseInt(settings[3]) == 11) && (index == 5+optionLimit-7)) {
					// A type 11 value is either one whole program string or old@new. In the
					// old@new form, each of the 480 bits (60 bytes) set in old takes its value
					// from new, and bits clear in old keep what baseBytes holds. Both decoded
					// arrays and baseBytes therefore need at least 60 bytes.
					String[] sceneStringParts = settings[index].split("@");
					byte[] programData;
					if (sceneStringParts.length > 1) {
						// programData is baseBytes itself, not a copy, so the merge below also
						// writes into baseBytes.
						programData = baseBytes;
						byte[] newProgramData = ByteConverter.fromString(sceneStringParts[1]);
						byte[] oldProgramData = ByteConverter.fromString(sceneStringParts[0]);
						for (int bitIndex = 0; bitIndex < 480; bitIndex++) {
							if ((oldProgramData[bitIndex / 8] & (1 << (bitIndex % 8))) > 0) {
								if ((newProgramData[bitIndex / 8] & (1 << (bitIndex % 8))) > 0) {
									programData[bitIndex / 8] = (byte) (programData[bitIndex / 8] | (1 << (bitIndex % 8)));
								} else {
									programData[bitIndex / 8] = (byte) (programData[bitIndex / 8] & ~(1 << (bitIndex % 8)));									
								}
							}
						}
					} else {
						programData = ByteConverter.fromString(settings[index]);
					}
					CommandSender.sendUnicastBytes(this, settings[4], "CMD:ST" + Integer.toString(applyStep - 5 + 1), programData);
				} else if (settings[index] != null) {
					int commandData;
					byte[] sendData = new byte[1];
					// A plain number is sent as its low byte, so "300" goes out as 44. An old@new
					// pair is merged into a base byte instead, and only applySteps 5 and 6 change
					// that base.
					String[] parts = settings[index].split("@");
					if (parts.length > 1) {
						int baseValue = baseBytes[0];
						int afterValue = Integer.parseInt(parts[1]);
						int beforeValue = Integer.parseInt(parts[0]);
						// Step 5 starts from baseBytes[0] and, for each of bits 0 to 6 set in old,
						// copies new's bit. With base 5 and "3@2", bit 0 is cleared and bit 1 set,
						// giving 6. Bit 7 is never touched.
						if (applyStep == 5) {
							int bitMask = 1;
							for (int bitIndex = 0; bitIndex < 7; bitIndex++, bitMask <<= 1) {
								if ((bitMask & beforeValue) > 0) {
									if ((bitMask & afterValue) > 0) {
										baseValue |= bitMask;
									} else {
										baseValue &= ~bitMask;
									}
								}
							}
						} else if (applyStep == 6) {
							baseValue = baseBytes[2];
							if ((beforeValue & 1) > 0) {
								if ((afterValue & 1) > 0) {
									baseValue = baseValue & ~0xf;									
									baseValue |= afterValue & 0xf;
									baseValue |= 1;
								} else {
									baseValue = baseValue & ~1;
								}
							}
						}
						commandData = baseValue;
						
						sendData[0] = (byte) commandData;
					} else {
						commandData = Integer.parseInt(settings[index]);
						sendData[0] = (byte) commandData;
					}
					CommandSender.sendUnicastBytes(this, settings[4], "CMD:ST" + Integer.toString(applyStep - 5 + 1), sendData);
				} else if (applyRunning) {
					applyStep++;
					applyRunning = false;
				}
			}
		}
	} else {	
		applyStep = 4;
	}
}

	/**
	 * The shared apply counters are reset before the worker thread starts, so it begins from a
	 * fresh run. The user cannot cancel the dialog, and its maximum is the step count from
	 * beginApplyRun.
	 */
	private void showApplyProgress(int steps) {	
		progressDialog = new ProgressDialog(Favorite_Activity.this);
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getResources().getString(R.string.STR_Toast_Apply));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setProgress(0);
		progressDialog.setMax(steps);
		progressDialog.show();

		applyStep = 0;
		applyRunning = false;
		selectedIndex = -1;
		sentCount = 0;
		resendCount = 0;

		Thread worker = new Thread(new ApplyRunnable(Favorite_Activity.this, steps));
		worker.start();	
	}

	
	/**
	 * Returns the next slot from slotIndex whose address is 16 characters. slotReturned marks
	 * that the last call returned slotIndex, so it is stepped past first. With valid slots 2 and
	 * 7, calls return 2, then 7, then end with slotIndex 13 and slotReturned false.
	 */
	String[] fetchNextSettings(String favorite) {
		String[] result = new String[9];
		if (slotReturned) {
			slotReturned = false;
			slotIndex++;
		}
		int i;
		for (i = slotIndex; i < 13; i++) {
			result = settingsStore.getSettings(roomName, favorite, i);
			if ((result[4] != null) && (result[4].length() == 16)) {
				slotReturned = true;
				break;
			}
		}
		// If no slot matches, result holds slot 12's data, or nine nulls when slotIndex was
		// already 13. The end of the scan is therefore marked by slotIndex 13 with slotReturned
		// false, not by a null return.
		slotIndex = i;
		return result;
	}
	
	/**
	 * A null from the store empties the list instead of leaving old entries on screen.
	 */
	public void reloadFavoriteList() {
		favoriteNames = settingsStore.getFavouriteNames(roomName);
		if (favoriteNames != null) {
			favoriteAdapter.clear();
			favoriteAdapter.addAll(favoriteNames);
			favoriteAdapter.notifyDataSetChanged();
		} else {
			favoriteAdapter.clear();
		}
	}
	
	public void showToast(int messageRes) {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.custom_toast_boarder, (ViewGroup) findViewById(R.id.toast_layout_id));
		TextView messageText = (TextView) layout.findViewById(R.id.customToastTextId);
		messageText.setText(messageRes);
		Toast messageToast = new Toast(getApplicationContext());		
		messageToast.setDuration(Toast.LENGTH_SHORT);
		messageToast.setView(layout);
		messageToast.show();
	}
	
	/**
	 * existingName is null when adding from the options menu, and the chosen entry's name when
	 * editing from the context menu. New listeners are bound on every call so each carries the
	 * right name.
	 */
	public void showConfigDialog(String existingName) {
		configDialog.setCancelable(true);
		cancelButton.setOnClickListener(new ConfigCancelListener(Favorite_Activity.this));
		okButton.setOnClickListener(new ConfigOkListener(Favorite_Activity.this, existingName));
		configDialog.show();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// Item ids are the R.array.menu indices set in onCreateContextMenu, so cases 0, 1 and 2
		// follow that array's first three entries. info.position indexes favoriteNames, the same
		// list the adapter was filled from.
		int optionKey = item.getItemId();
		
		String entryName = (String)favoriteNames.get(info.position);
		switch (optionKey) {
		case 0:
			// An apply run starts only while DeviceConnection.connected is true; otherwise a
			// not-connected toast is shown.
			if (DeviceConnection.connected) {
				beginApplyRun(roomName, entryName);
			} else {
				showToast(R.string.STR_Toast_Server_NC);
			}
			break;

		case 1:
			// Editing hides both setting checkboxes, while adding from the options menu shows
			// them.
			nameField.setText(null);
			secondaryCheck.setVisibility(View.GONE);
			primaryCheck.setVisibility(View.GONE);
			showConfigDialog(entryName);
			reloadFavoriteList();
			break;

		case 2:
			// deleteFavorite returns a count. Any positive value counts as success and reloads the
			// list.
			if (settingsStore.deleteFavorite(roomName, entryName) > 0) {
				showToast(R.string.STR_Toast_DeleteOK);
				reloadFavoriteList();
			} else {
				showToast(R.string.STR_Toast_Fav_OperationFail);
			}
			break;
		}
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favorite_mainlist);
		configDialog = new Dialog(Favorite_Activity.this);
		configDialog.getWindow();

		// The title feature is removed before setContentView, because window features cannot be
		// requested after content is set.
		configDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		configDialog.setContentView(R.layout.config_favorite);
		nameField = (EditText) configDialog.findViewById(R.id.Et_ConfigSetting_Name);
		primaryCheck = (CheckBox) configDialog.findViewById(R.id.Favorite_CheckBox_PrimarySettings);
		secondaryCheck = (CheckBox) configDialog.findViewById(R.id.Favorite_CheckBox_SecondarySettings);
		cancelButton = (Button) configDialog.findViewById(R.id.ID_ButtonconfigFavorite_Cancel);
		okButton = (Button) configDialog.findViewById(R.id.ID_ButtonconfigFavorite_OK);
		optionRowText = (LinearLayout) configDialog.findViewById(R.id.LinearLayout_ConfigFav_PanelOptText);
		optionRowOne = (LinearLayout) configDialog.findViewById(R.id.LinearLayout_PanelOpt_Sel_01);
		optionRowTwo = (LinearLayout) configDialog.findViewById(R.id.LinearLayout_PanelOpt_Sel_02);
		// Seven switch boxes followed by one fan box.
		switchBoxes = new CheckBox[8];
		switchBoxes[0] = (CheckBox) configDialog.findViewById(R.id.Favorite_CheckBox_PanelOpt_SW1);
		switchBoxes[1] = (CheckBox) configDialog.findViewById(R.id.Favorite_CheckBox_PanelOpt_SW2);
		switchBoxes[2] = (CheckBox) configDialog.findViewById(R.id.Favorite_CheckBox_PanelOpt_SW3);
		switchBoxes[3] = (CheckBox) configDialog.findViewById(R.id.Favorite_CheckBox_PanelOpt_SW4);
		switchBoxes[4] = (CheckBox) configDialog.findViewById(R.id.Favorite_CheckBox_PanelOpt_SW5);
		switchBoxes[5] = (CheckBox) configDialog.findViewById(R.id.Favorite_CheckBox_PanelOpt_SW6);
		switchBoxes[6] = (CheckBox) configDialog.findViewById(R.id.Favorite_CheckBox_PanelOpt_SW7);
		switchBoxes[7] = (CheckBox) configDialog.findViewById(R.id.Favorite_CheckBox_PanelOpt_FAN1);
		

		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// The adapter starts empty and is filled by reloadFavoriteList in onResume, once ROOM_NAME
		// is known.
		favoriteAdapter = new ArrayAdapter(Favorite_Activity.this, R.layout.favorite_listitem);

		favoriteList = (ListView) findViewById(R.id.list);
		favoriteList.setAdapter(favoriteAdapter);
		registerForContextMenu(favoriteList);
		favoriteList.setOnItemClickListener(new FavoriteItemClickListener(Favorite_Activity.this));
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

		if (v.getId() == R.id.list) {

			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
			String opt = (String)favoriteNames.get(info.position);
			// The "Add New" entry gets no header or items. Every other entry gets one item per
			// R.array.menu string, with an id equal to its index.
			if(!(opt.equals("Add New"))){
				menu.setHeaderTitle((CharSequence) favoriteNames.get(info.position));
				String[] menuItems = getResources().getStringArray(R.array.menu);

				for (int i = 0; i < menuItems.length; i++) {
					menu.add(Menu.NONE, i, i, menuItems[i]);
				}
			}
		}	
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.moodsetting_menu, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.MoodSetting_Add:
			nameField.setText(null);
			secondaryCheck.setVisibility(View.VISIBLE);
			primaryCheck.setVisibility(View.VISIBLE);
			// Option rows appear only once a panel id longer than 10 characters is in Constants.deviceStates, as
			// saved by Fan_Activity.saveStateToPanel. Nothing here hides them again.
			if ((Constants.deviceStates[0][4] != null) && (Constants.deviceStates[0][4].length() > 10)) {
				optionRowText.setVisibility(View.VISIBLE);
				optionRowOne.setVisibility(View.VISIBLE);
				optionRowTwo.setVisibility(View.VISIBLE);
			}
			showConfigDialog(null);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Pairs with the DeviceConnection created in onResume, which is replaced on every resume.
		serverConnection.clearHandler();
	}

	@Override
	protected void onResume() {
		super.onResume();
		serverConnection = new DeviceConnection(resultHandler);
		roomStore = new RoomStore(this);
		Bundle myIntentData = this.getIntent().getExtras();

		if (myIntentData != null) {
			roomName = myIntentData.getString("ROOM_NAME");
			reloadFavoriteList();
		} else {
			// Without extras there is no room to list, so MainActivity is started instead and this
			// screen finishes. A failure to start it is ignored.
			try {
				Intent intent = new Intent(getApplicationContext(),MainActivity.class);
				startActivity(intent);
			} catch (Exception e) {
			}
			finish();
		}
	}
}
