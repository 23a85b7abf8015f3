/*
 * Edits the step list of the scenario named by scenarioName, which onCreate leaves unset.
 * refreshList reads that scenario's rows from GroupScenarioStore into a drag-and-drop cursor
 * adapter. A long press opens showOptions, and the add buttons and option dialogs reach editDelay
 * and editAction through their listeners. editAction builds its spinners from RoomStore,
 * FavoriteStore and ScenarioDao. The dialog fields are rebound on every dialog, so listeners read
 * the views of the dialog opened last.
 */
package ralvovo.gatikgreenergy.automation;

import android.DragNDrop.DragNDropListView;
import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import ralvovo.remote.ScenarioDao;

/**
 * Edits the ordered steps of one group scenario in ScenariosDetails: room favourites, IR
 * scenarios and warm-up delays. Rows are reordered by dragging their handle; a long press
 * offers edit and delete.
 */
public class Config_GroupScenario_List extends Activity {

	/**
	 * Order matters: populateValues treats actions[0] as a room favourite and any other choice as
	 * an IR scenario.
	 */
	final String[] actions = {"Room Favourite", "IR Scenario"};

	GroupScenarioStore db;
	FavoriteStore favoriteStore;
	RoomStore roomStore;
	ScenarioDao irScenarioStore;
	String scenarioName;
	/**
	 * refreshList clears it. When it is true, showOptions reads the list again before picking a
	 * row.
	 */
	boolean orderChanged;

	EditText nameInput;
	/**
	 * These input and spinner fields are reassigned each time editDelay or editAction opens a
	 * dialog.
	 */
	EditText delayInput;
	Spinner actionSpinner;
	Spinner deviceSpinner;
	Spinner valueSpinner;
	DragNDropListView stepList;
	android.DragNDrop.DragNDropCursorAdapter stepAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_scenario_list);
		db = new GroupScenarioStore(this);
		favoriteStore = new FavoriteStore(this);
		roomStore = new RoomStore(this);
		irScenarioStore = new ScenarioDao(this);
		nameInput = (EditText) findViewById(R.id.name);
		stepList = (DragNDropListView) findViewById(R.id.list);
		stepList.setOnItemLongClickListener(new GroupScenarioLongClickListener(this));
		stepList.setOnItemDragNDropListener(new GroupScenarioDragListener(this));
		((Button) findViewById(R.id.GrpScen_Open)).setOnClickListener(new GroupScenarioOpenClickListener(this));
		((Button) findViewById(R.id.GrpScen_AddStep)).setOnClickListener(new GroupScenarioAddClickListener(this, false));
		((Button) findViewById(R.id.GrpScen_AddDelay)).setOnClickListener(new GroupScenarioAddClickListener(this, true));
	}

	public void refreshList() {
		String[] fields = new String[] {"Scenario_Type", "Room_Name", "Fav_Name"};
		int[] views = new int[] {R.id.text, R.id.RoomName, R.id.due};
		// The cursor passes to the adapter and is not closed here.
		Cursor cursor = db.queryByName(scenarioName);
		// The three columns fill the row's three text views in order, and R.id.sort is passed as
		// the handle view id.
		stepAdapter = new android.DragNDrop.DragNDropCursorAdapter(this, R.layout.group_scenario_row, cursor, fields, views, R.id.sort);
		stepList.setDragNDropAdapter(stepAdapter);
		// A freshly built adapter matches the stored order, so the flag starts false again.
		orderChanged = false;
	}

	/**
	 * Long press on a row: a dragged list is read again first, so the cursor's row matches what
	 * the list shows. The listeners get a copy of the row, which later layouts cannot move.
	 */
	void showOptions(int position) {
		if (orderChanged)
			refreshList();
		Cursor row = (Cursor) stepAdapter.getItem(position);
		MatrixCursor cursor = new MatrixCursor(row.getColumnNames());
		// Every column is copied as text. The delete listener gets column 0 of the copy.
		String[] values = new String[row.getColumnCount()];
		for (int i = 0; i < values.length; i++)
			values[i] = row.getString(i);
		cursor.addRow(values);
		cursor.moveToFirst();
		Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.group_scenario_options);
		dialog.setTitle(R.string.Dialog_SelectOption);
		((Button) dialog.findViewById(R.id.GrpScen_Edit)).setOnClickListener(new GroupScenarioEntryClickListener(this, cursor, dialog));
		((Button) dialog.findViewById(R.id.GrpScen_Delete)).setOnClickListener(new GroupScenarioDeleteClickListener(this, cursor.getString(0), dialog));
		((Button) dialog.findViewById(R.id.ID_DButtonClose)).setOnClickListener(new GroupScenarioCloseClickListener(this, dialog));
		dialog.show();
	}

	/** A null id adds a delay step; otherwise the delay of that step is changed. */
	public void editDelay(String id, String value) {
		Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.group_scenario_delay);
		// A null id picks the add title and any other id picks the edit title.
		dialog.setTitle(id == null ? R.string.Dialog_Title_AddWarmDelay : R.string.Dialog_Title_EditWarmDelay);
		delayInput = (EditText) dialog.findViewById(R.id.name);
		// With a null value the field keeps whatever the layout starts with.
		if (value != null)
			delayInput.setText(value);
		((Button) dialog.findViewById(R.id.ID_DButtonSave)).setOnClickListener(new GroupScenarioDelayClickListener(this, id, dialog));
		((Button) dialog.findViewById(R.id.ID_DButtonCancel)).setOnClickListener(new GroupScenarioCancelClickListener(this, dialog));
		dialog.show();
	}

	/** A null id adds a room favourite or IR scenario step; otherwise that step is changed. */
	public void editAction(String id) {
		Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.group_scenario_step);
		dialog.setTitle(R.string.Dialog_SelectOption);
		actionSpinner = (Spinner) dialog.findViewById(R.id.GrpScen_Action);
		deviceSpinner = (Spinner) dialog.findViewById(R.id.GrpScen_Device);
		valueSpinner = (Spinner) dialog.findViewById(R.id.GrpScen_Value);
		// adapter takes both the actions array and the List from getRoomNameList.
		actionSpinner.setAdapter(adapter(actions));
		deviceSpinner.setAdapter(adapter(roomStore.getRoomNameList()));
		// The value spinner is filled for the first selections before any listener is attached.
		populateValues();
		// One listener object serves both the action spinner and the room spinner.
		GroupScenarioValuesListener valuesListener = new GroupScenarioValuesListener(this);
		actionSpinner.setOnItemSelectedListener(valuesListener);
		deviceSpinner.setOnItemSelectedListener(valuesListener);
		valueSpinner.setOnItemSelectedListener(new GroupScenarioItemSelectListener(this));
		((Button) dialog.findViewById(R.id.ID_DButtonSave)).setOnClickListener(new GroupScenarioSaveClickListener(this, id, dialog));
		((Button) dialog.findViewById(R.id.ID_DButtonCancel)).setOnClickListener(new GroupScenarioCancelClickListener(this, dialog));
		dialog.show();
	}

	/** Favourites of the chosen room for the first action, the IR scenarios for the second. */
	void populateValues() {
		// Calling equals on actions[0] gives false rather than an exception when nothing is
		// selected.
		boolean favourite = actions[0].equals(actionSpinner.getSelectedItem());
		// Only favourites depend on the room, so the room spinner is disabled for IR scenarios.
		deviceSpinner.setEnabled(favourite);
		List values;
		if (favourite) {
			String room = (String) deviceSpinner.getSelectedItem();
			// With no rooms the selection is null, and the value spinner gets an empty list.
			values = (room == null) ? new ArrayList() : favoriteStore.getFavouriteNames(room);
		} else {
			values = irScenarioStore.getScenarioNameList();
		}
		valueSpinner.setAdapter(adapter(values));
	}

	private ArrayAdapter adapter(Object values) {
		// A List and an array use different ArrayAdapter constructors. Anything that is not a List
		// is cast to Object[], so only those two kinds may be passed.
		ArrayAdapter arrayAdapter = (values instanceof List)
				? new ArrayAdapter(this, R.layout.custom_spinner_text, (List) values)
				: new ArrayAdapter(this, R.layout.custom_spinner_text, (Object[]) values);
		arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return arrayAdapter;
	}
}
