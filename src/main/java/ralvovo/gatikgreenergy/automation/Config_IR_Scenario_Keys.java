/*
 * Edits the ordered key steps of one scenario. The scenario name comes from the intent extra
 * "ScenName", which is read again on every resume before loadKeys binds the scenario's rows to a
 * drag-and-drop list. Menu items and long taps open dialogs that all inflate a shared dialog
 * layout: edit or delete a key, add or edit a warm-up delay, or choose an IR function. The
 * function dialog has three spinners for room, remote and function. populateRooms, populateRemotes
 * and populateFunctions fill them, and each one writes into spinner and array fields that are
 * shared by every dialog.
 */
package ralvovo.gatikgreenergy.automation;

import android.DragNDrop.DragNDropListView;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Iterator;

import ralvovo.remote.DeviceNameLookup;
import ralvovo.remote.RemoteDao;
import ralvovo.remote.RemoteProfile;
import ralvovo.remote.RemoteRow;
import ralvovo.remote.ScenarioDao;

public class Config_IR_Scenario_Keys extends Activity {
	
	/**
	 * List that lets the user reorder scenario rows by dragging. dragListener receives its drop
	 * events.
	 */
	DragNDropListView keyList;
	android.DragNDrop.DragNDropCursorAdapter keyAdapter;
	ScenarioDao scenarioStore;
    String scenarioName;
    private RemoteDao codeStore;
    private RoomStore roomProvider;
    
    private Activity activity;
    ArrayList roomNames;
    ArrayList remoteItems;
    ArrayList functionNames;
    
    String[] remoteNameArray;
    String[] functionNameArray;
    String[] roomNameArray;
    
	EditText nameInput;
	Spinner remoteSpinner;
	Spinner functionSpinner;
	Spinner roomSpinner;
	
	/**
	 * Set back to false by each loadKeys, so it starts clear whenever the rows are reloaded.
	 */
	boolean orderChanged;
	ScenarioDragListener dragListener;
	/**
	 * Remote whose functions the function spinner currently lists. It is null when
	 * populateFunctions received no row.
	 */
	RemoteRow selectedRemote;
	    
	public void loadKeys()
	{
		String[] displayFields = new String[] { "Room_Name","Remote_Name", "Key_Func" };
	    int[] displayViews = new int[] {R.id.RoomName, R.id.text, R.id.due };
	    // A new cursor is fetched on each call and handed to a new adapter.
	    Cursor scenarioCursor = scenarioStore.getScenarioRows(scenarioName);

	    keyAdapter = new android.DragNDrop.DragNDropCursorAdapter(this, R.layout.ir_scenario_keys_row, scenarioCursor, displayFields, displayViews, R.id.sort);
        keyList.setDragNDropAdapter(keyAdapter);
    	orderChanged = false;
	}
	
	
	//Show edit options
	public void showKeyOptionsDialog( Cursor cursor)
	{
		Dialog dialog = new Dialog(this);
    	dialog.getWindow();
    	dialog.setContentView(R.layout.ir_scenario_newdialog);
        dialog.setCancelable(true);
        dialog.setTitle(R.string.Dialog_SelectOption);
        
        nameInput = (EditText) dialog.findViewById(R.id.name);
        nameInput.setVisibility(View.GONE);

        Button closeButton = (Button) dialog.findViewById(R.id.ID_DButtonClose);
        Button createButton = (Button) dialog.findViewById(R.id.ID_DButtonCreate);
        closeButton.setText(R.string.Dialog_BtnEdit);
        createButton.setText(R.string.Dialog_BtnDelete);
        
        closeButton.setOnClickListener(new CursorEditListener(this,cursor, dialog));
        createButton.setOnClickListener(new CursorDeleteListener(this,cursor, dialog));
        dialog.show();
	}
	
	public void populateRooms(String defaultRoom)
	{
		roomNames = roomProvider.getIrBlasterRoomList();
		// Index of the room to preselect. It stays 0 when defaultRoom is null or no room matches.
		// Example: rooms [Hall, Bedroom] with defaultRoom "Bedroom" gives 1. If two rooms have the
		// same name, the last match wins.
		int selectedIdx = 0;
		int i=0;
		roomNameArray = new String[roomNames.size()];
		for (Iterator<String> iterator = roomNames.iterator(); iterator.hasNext(); ) {
			String roomName = iterator.next();
			// The null check comes first, so adding a new step with no default room never calls
			// equals on null.
			if((defaultRoom != null) && (roomName.equals(defaultRoom)))
			{
				selectedIdx = i;
			}
			roomNameArray[i] = roomName;
			i++;
		    
		}

        // Make the adapter and assign it to the spinner
        StringArrayAdapter adapter = new StringArrayAdapter(activity, roomNameArray);
	    roomSpinner.setAdapter(adapter);
	    roomSpinner.setSelection(selectedIdx);
	    functionSpinner.setSelection(selectedIdx);
	}
	
	
	
	// Warm-up delay dialog
    public void showWarmDelayDialog(String rowId, String oldValue)
    {
    	Dialog dialog = new Dialog(this);
    	dialog.getWindow();
    	dialog.setContentView(R.layout.ir_scenario_newdialog);
        dialog.setCancelable(true);
        dialog.setTitle(R.string.Dialog_Title_AddWarmDelay);
        
        nameInput = (EditText) dialog.findViewById(R.id.name);
        // Numeric input type, so the delay can only be typed as digits.
        nameInput.setHorizontallyScrolling(true);
        nameInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        
        Button closeButton = (Button) dialog.findViewById(R.id.ID_DButtonClose);
        Button createButton = (Button) dialog.findViewById(R.id.ID_DButtonCreate);
        
        // A non-null row id means edit mode: the old value is prefilled and the button and title
        // switch to their edit forms.
        if(rowId != null)
        {
        	createButton.setText(R.string.Dialog_BtnUpdate);
        	nameInput.setText(oldValue);
        	dialog.setTitle(R.string.Dialog_Title_EditWarmDelay);
        }
        
        closeButton.setOnClickListener(new CloseDialogListener(this,dialog));
        // The listener gets rowId, so it can tell the add case (null) from the edit case.
        createButton.setOnClickListener(new DelayInputListener(this,rowId, dialog));
        
        dialog.show();
        
    }
    
	/**
	 * The spinner fields must point at this dialog's spinners before populateRooms runs, because
	 * populateRooms writes to roomSpinner and functionSpinner. Without that order it would use
	 * null fields on the first open, or the spinners of an earlier dialog after that.
	 */
	public void showKeyFunctionDialog( final String rowId, String roomName, final String remoteName, String functionName)
    {
    	Dialog dialog = new Dialog(this);
    	dialog.getWindow();
    	dialog.setContentView(R.layout.ir_scen_keyfunc_dialog);
        dialog.setCancelable(true);
        
        Button createButton = (Button) dialog.findViewById(R.id.ID_DButtonCreate);
        Button closeButton = (Button) dialog.findViewById(R.id.ID_DButtonClose);
        // A null row id means a new entry is added; otherwise the existing one is edited.
        if(rowId == null)
        {
        	dialog.setTitle(R.string.Dialog_Title_AddIRFunc);
        }
        else
        {
        	dialog.setTitle(R.string.Dialog_Title_EditIRFunc);
        	createButton.setText(R.string.Dialog_BtnUpdate);
        }
        
        roomSpinner = (Spinner) dialog.findViewById(R.id.Spinner_RoomSelection);
        remoteSpinner = (Spinner) dialog.findViewById(R.id.Spinner_RemoteSelection);
        functionSpinner = (Spinner) dialog.findViewById(R.id.Spinner_FunctionSelection);

        populateRooms(roomName);
        // The names to preselect are passed on to the spinner listeners: remoteName for the room
        // spinner's listener and functionName for the remote spinner's listener. populateRooms
        // only uses the room name.
        roomSpinner.setOnItemSelectedListener(new IrScenarioRoomSpinnerListener(this,remoteName));
        
        remoteSpinner.setOnItemSelectedListener(new IrScenarioRemoteSpinnerListener(this,functionName));
        
        createButton.setOnClickListener(new SaveScenarioListener(this, rowId,dialog));
        closeButton.setOnClickListener(new DismissDialogListener(this,dialog));
        dialog.show();
	}
	
	//Populate the remotes list
	public void populateRemotes(final String location ,String name)
	{
		// The array is sized to all returned rows, but only rows whose roomName equals location
		// are filled. Example: 3 rows with 2 matches fills indices 0 and 1 and leaves index 2
		// null. location must not be null.
		remoteItems = codeStore.getRemotesByRoom( location);
		remoteNameArray = new String[remoteItems.size()];
		int i=0; int selectedIdx = 0;
		for (Iterator<RemoteRow> iterator = remoteItems.iterator(); iterator.hasNext(); ) 
		{
			RemoteRow remote = iterator.next();
			if(location.equals(remote.roomName))
			{
				// The label has the form "<device name> - <brand>". A preselection name only
				// matches if it uses exactly this form.
				remoteNameArray[i] = DeviceNameLookup.getDeviceName(remote.categoryId)+ " - "+ remote.brandName;
				if((name != null) && (remoteNameArray[i].equals(name)) )
				{
					selectedIdx = i;
				}
				i++;
			}
		}
		StringArrayAdapter adapter = new StringArrayAdapter(this, remoteNameArray);
		remoteSpinner.setAdapter(adapter);
		remoteSpinner.setSelection(selectedIdx);
	}
	
	public void populateFunctions( RemoteRow row, String name)
	{
		selectedRemote = row;
		int selectedIdx = 0;
		// With no remote, the function spinner gets a one-element array holding null, so it shows
		// a single empty entry at index 0.
		if(row != null)
		{
			// The function names come from a RemoteProfile built from the stored raw data of the
			// row's mid.
			RemoteProfile rp = new RemoteProfile(codeStore.getRawData(row.mid));
			functionNames = rp.getDisplayNames();
			functionNameArray = new String[functionNames.size()];
			int i=0;
			for (Iterator<String> iterator = functionNames.iterator(); iterator.hasNext(); ) 
			{
				String functionName = iterator.next();
				if((name != null) && (functionName.equals(name)))
				{
					selectedIdx = i;
				}
				functionNameArray[i] = functionName;
				i++;
				
			}
		}
		else
		{
			// selectedIdx stays 0, which is the only valid position in this one-element array.
			functionNameArray = new String[1];
			functionNameArray[0] = null;
		}

        // Make the adapter and assign it to the spinner
        StringArrayAdapter adapter = new StringArrayAdapter(this, functionNameArray);
		functionSpinner.setAdapter(adapter);
		functionSpinner.setSelection(selectedIdx);
	}
	
	
	public void showDeleteKeyDialog( final String rowId)
    {
    	Dialog dialog = new Dialog(this);
    	dialog.getWindow();
    	dialog.setContentView(R.layout.ir_scenario_newdialog);
        dialog.setCancelable(true); 
        dialog.setTitle(R.string.Dialog_Title_ConfirmDelete);
        nameInput = (EditText) dialog.findViewById(R.id.name);
        nameInput.setVisibility(View.GONE);
        Button closeButton = (Button) dialog.findViewById(R.id.ID_DButtonClose);
        Button createButton = (Button) dialog.findViewById(R.id.ID_DButtonCreate);
        // The delete confirmation has no input, so the name field is hidden and the create button
        // is relabelled OK.
        createButton.setText(R.string.Dialog_BtnOK);
        closeButton.setOnClickListener(new IrScenarioKeysDismissClickListener(this, dialog));
        createButton.setOnClickListener(new IrScenarioKeyDeleteClickListener(this,rowId, dialog));
        dialog.show();
    }
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.ir_scenario_keys_listview);
        activity = this;
        ActionBar 	actionBar = getActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ffbfd6ff")));
        roomProvider = new RoomStore(this);
        scenarioStore = new ScenarioDao(this);
        codeStore = new RemoteDao(this);
        keyList = (DragNDropListView) findViewById(R.id.list);
        // A long tap on a row leads to the key options and delete dialogs.
        keyList.setOnItemLongClickListener(new IrScenarioKeysLongClickListener(this));
        dragListener  =  new ScenarioDragListener(this);
        keyList.setOnItemDragNDropListener(dragListener);
    }
    
    //Button and menu button options
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater mi = getMenuInflater();
        mi.inflate(R.menu.mainmenu, menu);
    	return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	
    	// New task opens the function dialog in add mode, with every argument null. The refresh
    	// item opens the warm-delay dialog in add mode and does not reload the list.
    	switch (item.getItemId()) {
        case R.id.menu_newtask:
            showKeyFunctionDialog(null, null ,null, null);
            return true;
        case R.id.menu_refresh:
            showWarmDelayDialog(null, null);
            return true;
        default:
        	return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume(){
        super.onResume();
        
        // The extras must contain "ScenName". The action bar title becomes "<name> Keys List", and
        // then the rows are reloaded, which also clears orderChanged.
        scenarioName = this.getIntent().getExtras().getString("ScenName");
        this.getActionBar().setTitle(scenarioName +" Keys List");
        loadKeys();
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    }
    
}
