/*
 * Lets the user create or edit a schedule: seven day boxes, spinners for stored names, view names,
 * repeat and status, plus a date-time dialog and a delete confirmation. Each control's listener is
 * a separate class that receives this activity. onResume opens a DeviceConnection bound to
 * SchedulerHandler and asks the gateway for the schedule list. saveSchedule queries the rows of
 * one group scenario, shows a progress dialog and resets the counter fields. It then starts a
 * background thread running ScheduleSendTask with copies of the panel, room, repeat and status
 * values. Days travel as a bit mask: getDayMask packs the boxes and shifts them up four bits, and
 * setControlsEnabled shifts them back down.
 */
package ralvovo.gatikgreenergy.automation;

import DateTimePicker.DateTimePicker;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import ralvovo.remote.IrCodec;
import ralvovo.remote.RemoteDao;
import ralvovo.remote.RemoteProfile;
import ralvovo.remote.ScenarioDao;

public class Config_Scheduler_Activity extends Activity implements DateTimePicker.DateChangedListener
{
	Activity activity;
	private GroupScenarioStore groupScenarioStore;
	RoomStore roomStore;
	FavoriteStore favoriteStore;
	ScenarioDao scenarioStore;
	RemoteDao remoteStore;
	IrCodec irCodec;
	RemoteProfile remoteProfile;
	private DeviceConnection serviceClient;
	Cursor scheduleCursor;
	Cursor favoriteCursor;
	/**
	 * Index 0 is Monday through index 6 Sunday, matching bit i of the day mask in setDaysState and
	 * getDayMask.
	 */
	private CheckBox[] dayCheckBoxes;
	Handler handler = new Handler();
	boolean rowDone;
	short attempts;
	int saveResult;
	int passesSinceSend;
	int sendWait;
	int rowKind;
	boolean cancelled;
	boolean skipSleep;
	Vibrator vibrator;
	ArrayList items = new ArrayList();
	byte[] payload = null;
	
	int rowIndex;
	ProgressDialog progressDialog;
	private Handler schedulerHandler = new SchedulerHandler(this);
	static int vibrateMs = 50;
	/**
	 * setControlsEnabled unlocks the date button and view spinner only when this is 1;
	 * returnToMain sets it back to 0.
	 */
	int editMode;
	/**
	 * setPendingState sets this to 5.
	 */
	short holdPasses;
	
	String scheduleName;
	String selectedScheduleName;
	String scenarioName;
	String panelId;
	String roomName;
	int repeatIndex;
	int statusIndex;
	
	EditText dateTimeInput;
	private Spinner favNamesSpinner;
	private Spinner viewNamesSpinner;
	private Spinner repeatSpinner;
	private Spinner statusSpinner;
	private Button dateChooseButton;
	Button saveButton;
	Button cancelButton;
	
	
	/**
	 * Locks or unlocks the seven day boxes. With enabled true they are only enabled and keep their
	 * ticks. With false they are disabled and ticked from dayCode, bit i driving box i, Monday at
	 * bit 0 through Sunday at bit 6. For example, 0x05 ticks Monday and Wednesday.
	 */
	void setDaysState(boolean enabled, int dayCode)
	{
		for (int i = 0; i < 7; i++)
		{
			dayCheckBoxes[i].setEnabled(enabled);
			if (!enabled)
			{
				int code = (1 << i) & dayCode ;
				if (code > 0)
				{
					dayCheckBoxes[i].setChecked(true);
				}
				else
				{
					dayCheckBoxes[i].setChecked(false);
				}
			}
		}
	}

	
	/**
	 * Sets bit i for each ticked box i, then shifts left four places. For example, Monday and
	 * Wednesday ticked gives 0x05 and returns 0x50. Before the shift the value is at most 0x7F, so
	 * the result lies between 0 and 0x7F0.
	 */
	final int getDayMask()
	{
		int mask =0;
		for (int i = 0; i < 7; i++)
		{	
			if (dayCheckBoxes[i].isChecked())
			{
				mask = mask | (1 << i);
			}
		}
		mask = mask & 0xff ;
		mask = (mask << 4);
		return mask;
	}
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.config_scheduler);
		initServices(this);
		dayCheckBoxes = new CheckBox[7];
		dateChooseButton = (Button)findViewById(R.id.ConfigSch_Button_DateChoose);
		dateTimeInput = (EditText)findViewById(R.id.Et_ScheduleDateTime);
		favNamesSpinner = (Spinner)findViewById(R.id.Spin_StoredFavNames);
		viewNamesSpinner = (Spinner)findViewById(R.id.Spin_ViewNames);
		repeatSpinner = (Spinner)findViewById(R.id.Spin_Sch_Repeat);
		statusSpinner = (Spinner)findViewById(R.id.Spin_Sch_Status);
		vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
		dayCheckBoxes[0] = (CheckBox)findViewById(R.id.ConfigSch_Day_Monday);
		dayCheckBoxes[1] = (CheckBox)findViewById(R.id.ConfigSch_Day_Tuesday);
		dayCheckBoxes[2] = (CheckBox)findViewById(R.id.ConfigSch_Day_Wednesday);
		dayCheckBoxes[3] = (CheckBox)findViewById(R.id.ConfigSch_Day_Thurusday);
		dayCheckBoxes[4] = (CheckBox)findViewById(R.id.ConfigSch_Day_Friday);
		dayCheckBoxes[5] = (CheckBox)findViewById(R.id.ConfigSch_Day_Saturday);
		dayCheckBoxes[6] = (CheckBox)findViewById(R.id.ConfigSch_Day_Sunday);
		// All seven boxes start disabled and unticked.
		setDaysState(false,0);
		bindSaveButton();
		bindCancelButton();
		// Starts with the editable controls locked; this call also fills the view, repeat and
		// status spinners and binds their listeners.
		setControlsEnabled(false);
		
	}
	
	
	public void bindSaveButton()
	{
		saveButton = (Button)findViewById(R.id.ID_ButtonConfigSchSaveData);
		saveButton.setOnClickListener(new FavouriteSaveListener(this));
	}
	
	
	

	public void initServices(Activity activity)
	{
		this.activity = activity;
		groupScenarioStore = new GroupScenarioStore(this.activity);
		favoriteStore =  new FavoriteStore(this.activity);
		scenarioStore = new ScenarioDao(this.activity);
		roomStore = new RoomStore(this.activity);
		remoteStore = new RemoteDao(this.activity);
		// The codec is built from the key and algorithm held in Constants.
		irCodec = new IrCodec(Constants.irCodecKey,Constants.irCodecAlgorithm);
	}
	

	@Override
	protected void onResume()
	{
		super.onResume();
		// A fresh connection is made on every resume, and onPause clears its handler.
		serviceClient = new DeviceConnection(schedulerHandler);
		// Send Command to Gateway for Schedule List
		CommandSender.sendText(activity,"Schd:GetList");
	}
	
	/**
	 * Resetting both indices to 0 means populateRepeat and populateStatus will not preselect an
	 * item until they are set again.
	 */
	public void setPanelInfo(String PanelId,String RoomVal)
	{
		panelId = PanelId;
		roomName = RoomVal;
		repeatIndex = 0;
		statusIndex = 0;
	}
	
	
	public void saveSchedule(String scenarioName,String command)
	{
		// Local copies are handed to the task's constructor, so the thread gets the values as they
		// stood at this moment.
		String panelId = this.panelId;
		String roomName = this.roomName;
		int repeatIndex = this.repeatIndex;
		int statusIndex = this.statusIndex;
		
		scheduleCursor = groupScenarioStore.queryByName(scenarioName);
		// The row count for this scenario sets the progress range. An empty result gives a maximum of 0.
		int maxCount = scheduleCursor.getCount();
		// On an empty result this returns false and the cursor has no current row; the return
		// value is not checked here.
		scheduleCursor.moveToFirst();
		
		progressDialog = new ProgressDialog(activity);
		// Not cancelable, so the back key cannot dismiss the dialog while the save runs.
		progressDialog.setCancelable(false);
		progressDialog.setMessage(activity.getResources().getString(R.string.STR_Toast_Saving));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setProgress(0);
        progressDialog.setMax(maxCount);
        progressDialog.show();
		// These fields are reset before the thread is started, so each save begins from the same
		// starting values rather than those left by an earlier save.
		attempts = 0;
		rowIndex = -1;
		passesSinceSend = 0;
		saveResult = 0;
		sendWait = -1;
		rowDone = true;
		cancelled = false;
		Thread scheduleSaveThread = new Thread(new ScheduleSendTask(this, maxCount, command, scenarioName, panelId, roomName, repeatIndex, statusIndex));
		scheduleSaveThread.start();
	}
	
	
	
	/**
	 * Required by DateTimePicker.DateChangedListener; live changes from the picker are not acted
	 * on here.
	 */
	@Override
	public void onDateChanged(Calendar calendar)
	{
	    
	}
	
	/**
	 * Builds an untitled dialog from the datetime_dialog layout. Its set, cancel and reset buttons
	 * each get a listener that holds this activity, and the set and reset listeners also hold the
	 * picker.
	 */
	public void button_click(View v)
	{
	    final Dialog dialog = new Dialog(this);
	    LayoutInflater inflater = this.getLayoutInflater();
	    RelativeLayout dialoglayout = (RelativeLayout)inflater.inflate(R.layout.datetime_dialog, null);
	    final DateTimePicker dateTimePicker = (DateTimePicker)dialoglayout.findViewById(R.id.DateTimePicker);
	    
	    dateTimePicker.setDateChangedListener(this);
	    
	    Button setButton = (Button) dialoglayout.findViewById(R.id.SetDateTime);
	    setButton.setOnClickListener(new DateTimeConfirmListener(this, dateTimePicker, dialog));
	    Button cancelDialogButton = (Button) dialoglayout.findViewById(R.id.CancelDialog);
	    cancelDialogButton.setOnClickListener(new CancelDialogListener(this, dialog));
	    Button resetButton = (Button) dialoglayout.findViewById(R.id.ResetDateTime);
	    resetButton.setOnClickListener(new DateTimeResetListener(this, dateTimePicker));	    
	   
	    // Android requires window features to be requested before content is set, so this must
	    // stay ahead of setContentView.
	    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    dialog.setContentView(dialoglayout);
	    dialog.show();
	}
	
	
	
	/**
	 * Fills the stored-name spinner from the given list, in list order.
	 */
	public void populateFavNames(List favouriteNamesList)
	{
		//Creating a new adapter for the spinner created above.
		//Providing our custom resource for the row created.
		ArrayAdapter arrayAdapter = new ArrayAdapter(this, R.layout.custom_spinner_text, favouriteNamesList);
		arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		favNamesSpinner.setAdapter(arrayAdapter);
	
	}
	
	
	
	/**
	 * With edit true, the list holds every non-null name from column 1 of the stored schedules.
	 * Otherwise it holds only selectedScheduleName, or "None" when that is null or empty.
	 */
	public void populateViewNames(boolean edit)
	{
		List favouriteViewsList = new ArrayList();
		favouriteViewsList.clear();
		if(edit)
		{
			Cursor viewData = groupScenarioStore.queryAll();
			if(viewData.getCount() > 0)
			{
				viewData.moveToFirst();
				do
				{
					// Populating list with all the view names
					if(viewData.getString(1) != null)	
						favouriteViewsList.add(viewData.getString(1));
				}while(viewData.moveToNext());	
				
			}
			// The cursor is closed here because it is local and used only to build the list.
			viewData.close();
		}
		else
		{
			if((selectedScheduleName != null) && (selectedScheduleName.length() > 0))
			{
				favouriteViewsList.add(selectedScheduleName);
			}
			else
			{
				favouriteViewsList.add("None");
			}
		}
		//Creating a new adapter for the spinner created above.
		//Providing our custom resource for the row created.
		ArrayAdapter arrayAdapter = new ArrayAdapter(this, R.layout.custom_spinner_text, favouriteViewsList);
		arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		viewNamesSpinner.setAdapter(arrayAdapter);
		// In non-edit mode the name is the only entry, so it is found at position 0.
		if((selectedScheduleName != null) && (selectedScheduleName.length() > 0))
		{
			int pos = arrayAdapter.getPosition(selectedScheduleName);
			viewNamesSpinner.setSelection(pos);
		}
			
	}
	
	
	public void bindCancelButton()
	{
		cancelButton = (Button)findViewById(R.id.ID_ButtonConfigSchCancel);
		FavouriteActionListener actionListener = new FavouriteActionListener(this);
		cancelButton.setOnClickListener(actionListener);
	}
	
	
	/**
	 * The dialog can be dismissed with back; OK runs DeleteOkListener and Cancel runs
	 * CancelDialogListener, each given the dialog.
	 */
	public void showDeleteConfirmation()
	{
		final Dialog confirmationDialog = new Dialog(this);
    	confirmationDialog.getWindow();
		
		confirmationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		confirmationDialog.setContentView(R.layout.confirmation);
		confirmationDialog.setCancelable(true);
		TextView text = (TextView) confirmationDialog.findViewById(R.id.text);
		text.setTextSize(20);
		text.setText(getResources().getString(R.string.STR_Text_ConfirmDelete));

		Button ok = (Button) confirmationDialog.findViewById(R.id.DButtonOK);
		Button cancel = (Button) confirmationDialog.findViewById(R.id.DButtonCancel);
		ok.setOnClickListener(new DeleteOkListener(this, confirmationDialog));
		cancel.setOnClickListener(new CancelDialogListener(this, confirmationDialog));
		confirmationDialog.show();

	}
	
	
	public void setFavNamesListener()
	{
		favNamesSpinner.setOnItemSelectedListener(new FavNameSelectListener(this));
	}
	
	
	public void setViewNamesListener()
	{
		viewNamesSpinner.setOnItemSelectedListener(new ViewSelectListener(this));
	}
	
	
	public void setRepeatListener()
	{
		repeatSpinner.setOnItemSelectedListener(new RepeatSelectListener(this));
	}
	
	
	/**
	 * Only the low four bits of repeatIndex are used, and the masked value is written back to the
	 * field. For example, 0x12 becomes 2 and selects item 2. With a low nibble of 0 no selection
	 * is made and the spinner keeps its default.
	 */
	public void populateRepeat()
	{
		String repeatStrings[] = getResources().getStringArray(R.array.Schedule_Repeat);
		ArrayAdapter arrayAdapter = new ArrayAdapter(this, R.layout.custom_spinner_text, repeatStrings);
		arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		repeatSpinner.setAdapter(arrayAdapter);
		if((repeatIndex & 0x0f) > 0)
		{
			repeatIndex = repeatIndex & 0x0f;
			repeatSpinner.setSelection(repeatIndex);
		}
	}
	
	
	public void setStatusListener()
	{
		statusSpinner.setOnItemSelectedListener(new StatusSelectListener(this));
	}
	
	
	/**
	 * Fills the status spinner from the Schedule_Status array and selects statusIndex only when it
	 * is above 0.
	 */
	public void populateStatus()
	{
		String statusStrings[] = getResources().getStringArray(R.array.Schedule_Status);
		ArrayAdapter arrayAdapter = new ArrayAdapter(this, R.layout.custom_spinner_text, statusStrings);
		arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		statusSpinner.setAdapter(arrayAdapter);
		if(statusIndex > 0)
			statusSpinner.setSelection(statusIndex);
	}
	
	
	/**
	 * The stored-name spinner is always the reverse of createMode. The date button and view
	 * spinner follow createMode only for editMode 1 with no view selected; otherwise they stay
	 * locked. Lists are rebuilt and listeners rebound on every call.
	 */
	void setControlsEnabled(boolean createMode)
	{
		if(createMode)
		{
			favNamesSpinner.setEnabled(false);
			favNamesSpinner.setClickable(false);
		}
		else
		{
			favNamesSpinner.setEnabled(true);
			favNamesSpinner.setClickable(true);
		}
		// Only a null name counts as nothing selected here; an empty string takes the locked
		// branch.
		if((editMode == 1) && (selectedScheduleName == null))
		{
			dateChooseButton.setEnabled(createMode);
			dateChooseButton.setClickable(createMode);
			viewNamesSpinner.setEnabled(createMode);
			viewNamesSpinner.setClickable(createMode);
		}
		else
		{
			dateChooseButton.setEnabled(false);
			dateChooseButton.setClickable(false);
			viewNamesSpinner.setEnabled(false);
			viewNamesSpinner.setClickable(false);
		}
		repeatSpinner.setEnabled(createMode);
		repeatSpinner.setClickable(createMode);
		statusSpinner.setEnabled(createMode);
		statusSpinner.setClickable(createMode);
		// Shifting the mask back down recovers the current ticks. When locking, the boxes are
		// re-ticked exactly as they were, and when unlocking they keep their ticks.
		setDaysState(createMode, getDayMask() >> 4);
		populateViewNames(createMode);
		setViewNamesListener();
		populateRepeat();
		setRepeatListener();
		populateStatus();
		setStatusListener();
	}
	
	
	/**
	 * Clears editMode before starting MainActivity; this activity is not finished here.
	 */
	public void returnToMain()
    {
    	editMode = 0;
    	Intent subActivity = new Intent(getApplicationContext(), MainActivity.class);
		startActivity(subActivity);
    }

	public void setPendingState()
	{
		holdPasses = 5;
	}
	
	
	@Override
	public void onPause()
	{
		super.onPause();
		// Detaches the handler from the connection made in onResume, so replies are not delivered
		// to this screen while it is paused.
		serviceClient.clearHandler();
	}
}
