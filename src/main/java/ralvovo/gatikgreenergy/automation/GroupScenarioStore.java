package ralvovo.gatikgreenergy.automation;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * Group scenarios in ScenariosDetails: a scenario is the set of rows sharing a Scenario_Name,
 * each row one step [_id, Scenario_Name, Scenario_Type, Room_Name, Fav_Name] in _id order.
 */
public class GroupScenarioStore {

    private AutomationDbHelper dbHelper = null;

    public GroupScenarioStore(Context mContext) {
        dbHelper = new AutomationDbHelper(mContext);
    }

    /**
     * row[0] is ignored. Returns the new row's _id, or -1 if the insert fails.
     */
    public long insert(String[] row) {
        SQLiteDatabase db = dbHelper.getWritableDb();
        long id = db.insert("ScenariosDetails", null, values(row));
        db.close();
        return id;
    }

    /**
     * Overwrites the row whose _id is row[0]. Returns the count of changed rows.
     */
    public long update(String[] row) {
        SQLiteDatabase db = dbHelper.getWritableDb();
        long result = db.update("ScenariosDetails", values(row), "_id =?", new String[]{row[0]});
        db.close();
        return result;
    }

    public long delete(String id) {
        SQLiteDatabase db = dbHelper.getWritableDb();
        long result = db.delete("ScenariosDetails", "_id =?", new String[]{id});
        db.close();
        return result;
    }

    private ContentValues values(String[] row) {
        ContentValues values = new ContentValues();
        values.put("Scenario_Name", row[1]);
        values.put("Scenario_Type", row[2]);
        values.put("Room_Name", row[3]);
        values.put("Fav_Name", row[4]);
        return values;
    }

    public int renameRoom(String roomName, String newName) {
        SQLiteDatabase db = dbHelper.getWritableDb();
        ContentValues cv = new ContentValues();
        cv.put("Room_Name", newName);
        int result = db.update("ScenariosDetails", cv, "Room_Name=?", new String[]{roomName});
        db.close();
        return result;
    }

    /**
     * The steps of one scenario in _id order, placed on the first row when there is one.
     */
    public Cursor queryByName(String name) {
        SQLiteDatabase db = dbHelper.getWritableDbAgain();
        Cursor cursor = db.query("ScenariosDetails", new String[]{
                "_id", "Scenario_Name", "Scenario_Type", "Room_Name", "Fav_Name"},
                "Scenario_Name =?", new String[]{name}, null, null, "_id", null);
        if (cursor.getCount() > 0) cursor.moveToFirst();
        db.close();
        return cursor;
    }

    /**
     * One row [_id, Scenario_Name] per scenario name.
     */
    public Cursor queryAll() {
        SQLiteDatabase db = dbHelper.getWritableDbAgain();
        Cursor cursor = db.query(true, "ScenariosDetails", new String[]{
                "_id", "Scenario_Name"}, null, null, "Scenario_Name", null, null, null);
        if (cursor.getCount() > 0) cursor.moveToFirst();
        db.close();
        return cursor;
    }

    public ArrayList getScenarioNames() {
        ArrayList names = new ArrayList();
        Cursor cursor = queryAll();
        if (cursor.moveToFirst()) {
            do {
                if (cursor.getString(1) != null)
                    names.add(cursor.getString(1));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return names;
    }

    /**
     * Moves the step at fromPosition to toPosition (zero-based, queryByName order); the steps
     * between shift by one. The _ids keep their places and take the contents now due there.
     */
    public void move(String name, int fromPosition, int toPosition, long id) {
        Cursor cursor = queryByName(name);
        int count = cursor.getCount();
        if (fromPosition < 0 || toPosition < 0 || fromPosition >= count || toPosition >= count) {
            cursor.close();
            return;
        }
        String[] ids = new String[count];
        ArrayList<String[]> rows = new ArrayList<String[]>();
        cursor.moveToFirst();
        for (int i = 0; i < count; i++, cursor.moveToNext()) {
            ids[i] = cursor.getString(0);
            rows.add(new String[]{null, cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4)});
        }
        cursor.close();
        rows.add(toPosition, rows.remove(fromPosition));
        SQLiteDatabase db = dbHelper.getWritableDb();
        for (int p = 0; p < count; p++) {
            db.update("ScenariosDetails", values(rows.get(p)), "_id =?", new String[]{ids[p]});
        }
        db.close();
    }
}
