/*
 * Builds a list of scenarios and manages them through four dialogs. loadScenarios asks ScenarioDao
 * for the scenario names, turns them into a MatrixCursor that also carries a key count, and binds
 * that cursor to the ListView through a SimpleCursorAdapter. It runs in onCreate, in onResume and
 * from the refresh menu item. Every dialog inflates the same ir_scenario_newdialog layout and
 * changes it by relabelling its two buttons and hiding or showing the name field. Taps and long
 * taps on rows, and clicks on the dialog buttons, are handled by listener classes that receive
 * this activity.
 */
package ralvovo.gatikgreenergy.automation;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import ralvovo.remote.ScenarioDao;

/**
 * Lists scenarios with their key counts and offers dialogs to create, rename or delete them.
 */
public class Config_IR_Scenario extends Activity  {
	
    /**
     * Data access object that supplies the scenario names and the counted cursor shown in the
     * list.
     */
    ScenarioDao scenarioStore;
	/**
	 * Cursor currently bound to the list. It is kept in a field so the next loadScenarios can
	 * close it after the replacement adapter is in place.
	 */
	MatrixCursor scenarioCursor;
	ListView scenarioList; 
    SimpleCursorAdapter listAdapter;
	
	/**
	 * Name field of whichever dialog was opened last. Each show method reassigns it, so it always
	 * points at the newest dialog's EditText.
	 */
	EditText nameInput;
	private Cursor dataCursor;
	
	void loadScenarios()
	{
		// Column names pair by position with view ids: Scen_Name goes into R.id.text, Count into
		// R.id.tag. Both columns must exist in the cursor returned by withKeyCounts.
		String[] displayFields = new String[] { "Scen_Name", "Count" };
	    int[] displayViews = new int[] {R.id.text, R.id.tag };
	    
	    // A new cursor and adapter are built on every call: onResume, the refresh menu item, and
	    // onCreate. On launch the list is therefore built twice, first in onCreate and then in
	    // onResume.
	    // The query cursor is closed once copied; the replaced list's cursor once the new adapter is set.
	    MatrixCursor oldCursor = scenarioCursor;
	    dataCursor = scenarioStore.getScenarioNames();
		scenarioCursor = scenarioStore.withKeyCounts( dataCursor);
		dataCursor.close();
        listAdapter = new SimpleCursorAdapter(this, R.layout.ir_scenario_listview_row, scenarioCursor, displayFields, displayViews, R.id.sort);
        scenarioList.setAdapter(listAdapter);
        if (oldCursor != null)
        	oldCursor.close();
	}
	
	// Rename or delete options for a scenario
	public void showOptionsDialog( String scenarioName)
	{
		Dialog dialog = new Dialog(this);
    	dialog.getWindow();
    	dialog.setContentView(R.layout.ir_scenario_newdialog);
        dialog.setCancelable(true);
        dialog.setTitle(R.string.Dialog_SelectOption);
        
        nameInput = (EditText) dialog.findViewById(R.id.name);
        // The options dialog only chooses an action, so the name field is hidden.
        nameInput.setVisibility(View.GONE);

        Button closeButton = (Button) dialog.findViewById(R.id.ID_DButtonClose);
        Button createButton = (Button) dialog.findViewById(R.id.ID_DButtonCreate);
        // The layout's close and create buttons are reused as Rename and Delete. Each listener
        // gets the scenario name and the dialog so it can act on that scenario and close the
        // dialog.
        closeButton.setText(R.string.Dialog_BtnRename);
        createButton.setText(R.string.Dialog_BtnDelete);
        
        closeButton.setOnClickListener(new IrScenarioActionClickListener(this,scenarioName, dialog));
        createButton.setOnClickListener(new IrScenarioRemoveClickListener(this,scenarioName, dialog));
        dialog.show();
	}
	
	// New scenario name
    public void showNewScenarioDialog()
    {
    	Dialog dialog = new Dialog(this);
    	dialog.getWindow();
    	dialog.setContentView(R.layout.ir_scenario_newdialog);
        dialog.setCancelable(true);
        
        nameInput = (EditText) dialog.findViewById(R.id.name);
        Button closeButton = (Button) dialog.findViewById(R.id.ID_DButtonClose);
        Button createButton = (Button) dialog.findViewById(R.id.ID_DButtonCreate);
        // This dialog keeps the button labels from the layout, and the name field stays visible
        // for the new name.
        dialog.setTitle(R.string.Dialog_NewName);
        closeButton.setOnClickListener(new IrScenarioCancelClickListener(this, dialog));
        createButton.setOnClickListener(new IrScenarioAddClickListener(this, dialog));
        dialog.show(); 
    }
    
    // Rename scenario name
    public void showRenameDialog( String oldName)
    {
    	Dialog dialog = new Dialog(this);
    	dialog.getWindow();
    	dialog.setContentView(R.layout.ir_scenario_newdialog);
        dialog.setCancelable(true); 
        
        // The title shows the current name, for example "Rename - Evening", so the user can see
        // which scenario is being renamed.
        dialog.setTitle(getResources().getString(R.string.STR_Text_Rename)+ " - "+ oldName);
        
        nameInput = (EditText) dialog.findViewById(R.id.name);
        Button closeButton = (Button) dialog.findViewById(R.id.ID_DButtonClose);
        Button updateButton = (Button) dialog.findViewById(R.id.ID_DButtonCreate);
        updateButton.setText(R.string.Dialog_BtnUpdate);
        closeButton.setOnClickListener(new IrScenarioDismissClickListener(this, dialog));
        updateButton.setOnClickListener(new IrScenarioRenameClickListener(this, oldName, dialog));
        dialog.show();
    }
    
    // Delete confirmation dialog
    public void showDeleteDialog( String scenName)
    {
    	Dialog dialog = new Dialog(this);
    	dialog.getWindow();
    	dialog.setContentView(R.layout.ir_scenario_newdialog);
        dialog.setCancelable(true); 
        
        // The name field is hidden because a delete confirmation takes no input. The title puts
        // the scenario name before the confirmation text.
        dialog.setTitle(scenName+"-"+getResources().getString(R.string.STR_Text_ConfirmDelete));
        nameInput = (EditText) dialog.findViewById(R.id.name);
        nameInput.setVisibility(View.GONE);
        Button closeButton = (Button) dialog.findViewById(R.id.ID_DButtonClose);
        Button updateButton = (Button) dialog.findViewById(R.id.ID_DButtonCreate);
        updateButton.setText(R.string.Dialog_BtnOK);
        closeButton.setOnClickListener(new IrScenarioCloseClickListener(this, dialog));
        updateButton.setOnClickListener(new IrScenarioDeleteClickListener(this, scenName, dialog));
        dialog.show();
    }
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    		
		super.onCreate(savedInstanceState);
        setContentView(R.layout.ir_scenario_listview);
        ActionBar 	actionBar = getActionBar();
        // parseColor reads "#ffbfd6ff" as AARRGGBB, so the alpha is ff and the bar is fully
        // opaque.
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ffbfd6ff")));
        
        scenarioStore = new ScenarioDao(this);
        
        scenarioList = (ListView) findViewById(R.id.list);
        // Long clicks are enabled so the long-click listener registered below receives them.
        scenarioList.setLongClickable(true);
        loadScenarios();

        scenarioList.setOnItemClickListener(new IrScenarioItemClickListener(this));

        scenarioList.setOnItemLongClickListener(new IrScenarioLongClickListener(this));
        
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
    	
    	// New task opens the new-name dialog. Refresh rebuilds the list from the store.
    	switch (item.getItemId()) {
        case R.id.menu_newtask:
            showNewScenarioDialog();
            return true;
        case R.id.menu_refresh:
            loadScenarios();
            return true;
        default:
        	return super.onOptionsItemSelected(item);
        }
    }
    
    @Override
    protected void onResume(){
        super.onResume();
        // Reloading here makes the list show changes made while the activity was in the
        // background.
        loadScenarios();
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    }
}
