/*
 * Stores scenarios in the single table ScenRemoteData, where every row carries its scenario name.
 * Rows with a Key_Func are the steps, each naming a room, remote, key function and code set.
 * insertScenario can add a row holding only the name, and getScenarioRows leaves such rows out.
 * Renames and deletes by name act on all rows sharing that name. No query sets an ORDER BY, and
 * moveScenarioRow reorders steps by rewriting the contents of the existing _id rows.
 */
package ralvovo.remote;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import ralvovo.gatikgreenergy.automation.AutomationDbHelper;

public class ScenarioDao {

    private AutomationDbHelper dbHelper = null;

    public ScenarioDao(Context context) {
        dbHelper = new AutomationDbHelper(context);
    }

    /**
     * Slot 0 is not read; slots 1 to 5 fill the columns. Returns the new row id, or -1 when the
     * insert fails.
     */
    public long saveScenarioRow(String[] detailsRow) {
        SQLiteDatabase db = dbHelper.getWritableDb();
        ContentValues values = new ContentValues();
        long id;
        values.put("Scen_Name", detailsRow[1]);
        values.put("Room_Name", detailsRow[2]);
        values.put("Remote_Name", detailsRow[3]);
        values.put("Key_Func", detailsRow[4]);
        values.put("CodeSet_Id", detailsRow[5]);

        id = db.insert("ScenRemoteData", null, values);

        db.close();
        return id;
    }

    /**
     * Sets only Scen_Name, so the scenario can exist before any key function is added.
     */
    public long insertScenario(String scenName) {
        SQLiteDatabase db = dbHelper.getWritableDb();
        ContentValues values = new ContentValues();
        long id;

        values.put("Scen_Name", scenName);
        id = db.insert("ScenRemoteData", null, values);
        db.close();
        return id;
    }

    public long deleteScenarioRow(String id) {
        SQLiteDatabase db = dbHelper.getWritableDb();
        long result;

        result = db.delete("ScenRemoteData", "_id =?",
                new String[]{id});
        db.close();
        return result;
    }

    /**
     * Renames steps and name-only rows alike and returns how many changed, 0 when none has the old
     * name.
     */
    public long renameScenario(String oldName, String newName) {
        SQLiteDatabase db = dbHelper.getWritableDb();
        ContentValues values = new ContentValues();
        long count;

        values.put("Scen_Name", newName);
        count = db.update("ScenRemoteData", values, "Scen_Name =?",
                new String[]{oldName});
        db.close();
        return count;
    }

    /**
     * Removes every row with this name, steps included, and returns the count.
     */
    public long deleteScenario(String name) {
        SQLiteDatabase db = dbHelper.getWritableDb();
        long result;
        result = db.delete("ScenRemoteData",
                "Scen_Name =?", new String[]{name});
        db.close();
        return result;
    }

    /**
     * RemoteDao.renameRoom leaves this table alone, so this call keeps scenario steps in line with
     * a room rename.
     */
    public int renameRoomInScenarios(String roomName, String newName) {
        int result;
        SQLiteDatabase db = dbHelper.getWritableDb();
        ContentValues cv = new ContentValues();
        cv.put("Room_Name", newName);
        result = db.update("ScenRemoteData", cv, "Room_Name=?",
                new String[]{roomName});
        db.close();
        return result;
    }

    /**
     * Only rows with a Key_Func count as steps. The cursor starts on its first row when not empty,
     * and the caller closes it.
     */
    public Cursor getScenarioRows(String name) {
        Cursor cursor;
        SQLiteDatabase db = dbHelper.getWritableDbAgain();
        cursor = db.query("ScenRemoteData", new String[]{
                "_id", "Scen_Name",
                "Room_Name", "Remote_Name",
                "Key_Func", "CodeSet_Id"},
                "Scen_Name =? AND Key_Func IS NOT NULL", new String[]{name},
                null, null, null, null);
        if (cursor.getCount() > 0) cursor.moveToFirst();
        db.close();
        return cursor;
    }

    /**
     * The distinct query grouped by Scen_Name yields one row per scenario name.
     */
    public Cursor getScenarioNames() {
        Cursor cursor;
        SQLiteDatabase db = dbHelper.getWritableDbAgain();
        cursor = db.query(true, "ScenRemoteData", new String[]{
                "_id", "Scen_Name"}, null, null,
                "Scen_Name", null, null, null);
        if (cursor.getCount() > 0) cursor.moveToFirst();
        db.close();
        return cursor;
    }

    /**
     * Null names and names of 3 characters or fewer are dropped. If nothing is left, the list
     * holds just "Empty". Example: {null, "Abc", "Movie"} gives ["Movie"].
     */
    public List getScenarioNameList() {
        List listArray = new ArrayList();
        Cursor cursor = getScenarioNames();
        if (cursor.moveToFirst()) {
            do {
                if (cursor.getString(1) != null) {
                    if (cursor.getString(1).length() > 3) {
                        listArray.add(cursor.getString(1));
                    }
                }
            } while (cursor.moveToNext());
        }
        if (listArray.isEmpty() == true) {
            listArray.add("Empty");
        }
        cursor.close();
        return listArray;
    }

    /**
     * The input cursor needs _id at column 0 and the name at column 1, as getScenarioNames gives.
     * Each output row adds the step count from getScenarioRows. The input is left on its first row
     * and is not closed.
     */
    public MatrixCursor withKeyCounts(Cursor cursor) {
        MatrixCursor matrixCursor = new MatrixCursor(new String[]{
                "_id", "Scen_Name", "Count"});
        Cursor childCursor = null;
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                childCursor = this.getScenarioRows(cursor.getString(1));
                matrixCursor.addRow(new Object[]{cursor.getString(0),
                        cursor.getString(1), childCursor.getCount()});
                childCursor.close();
            } while (cursor.moveToNext());
            cursor.moveToFirst();
        }
        return matrixCursor;
    }

    public void moveScenarioRow(String scenarioName, int fromPosition, int toPosition, long id) {
        Cursor cursor;
        ContentValues cv = new ContentValues();
        cursor = this.getScenarioRows(scenarioName);
        SQLiteDatabase db = dbHelper.getWritableDb();
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            // rows keeps the query order, and reordered receives the new order.
            String[][] rows = new String[cursor.getCount()][6];
            String[][] reordered = new String[cursor.getCount()][6];
            String[] movedRow = new String[6];
            int source;
            int i = 0;
            do {
                if (i == fromPosition) {
                    movedRow[0] = cursor.getString(0);
                    movedRow[1] = cursor.getString(1);
                    movedRow[2] = cursor.getString(2);
                    movedRow[3] = cursor.getString(3);
                    movedRow[4] = cursor.getString(4);
                    movedRow[5] = cursor.getString(5);
                }
                rows[i][0] = cursor.getString(0);
                rows[i][1] = cursor.getString(1);
                rows[i][2] = cursor.getString(2);
                rows[i][3] = cursor.getString(3);
                rows[i][4] = cursor.getString(4);
                rows[i][5] = cursor.getString(5);
                i++;
            } while (cursor.moveToNext());
            // rebuild the row order with the moved row at its new position
            source = 0;
            // Example with rows A, B, C, D: moving from 1 to 3 gives A, C, D, B, and moving from 3
            // to 1 gives A, D, B, C.
            for (int k = 0; k < cursor.getCount(); k++) {
                if (k == toPosition) reordered[k] = movedRow;
                else {
                    if (k == fromPosition) {
                        // At fromPosition, source skips the moved row. Moving up, source is fromPosition
                        // - 1 and jumps by two. Moving down, source is fromPosition and the following
                        // row is taken.
                        if (fromPosition > toPosition) {
                            reordered[k] = rows[source];
                            source += 2;
                        } else {
                            reordered[k] = rows[++source];
                            source++;
                        }
                    } else reordered[k] = rows[source++];
                }
            }
            // Each original _id, in its old order, gets the row now at that position. Ids
            // therefore keep their slots while contents move, and all five columns are set each
            // pass, so nothing carries over in cv.
            for (int p = 0; p < cursor.getCount(); p++) {
                cv.put("Scen_Name", reordered[p][1]);
                cv.put("Room_Name", reordered[p][2]);
                cv.put("Remote_Name", reordered[p][3]);
                cv.put("Key_Func", reordered[p][4]);
                cv.put("CodeSet_Id", reordered[p][5]);
                db.update("ScenRemoteData", cv, "_id =?",
                        new String[]{rows[p][0]});
            }
            db.close();
        }
        cursor.close();
    }

    /**
     * Overwrites all five columns of the row whose _id is slot 0 and returns the number of rows
     * changed.
     */
    public long updateScenarioRow(String[] detailsRow) {
        SQLiteDatabase db = dbHelper.getWritableDb();
        ContentValues values = new ContentValues();
        long count;

        values.put("Scen_Name", detailsRow[1]);
        values.put("Room_Name", detailsRow[2]);
        values.put("Remote_Name", detailsRow[3]);
        values.put("Key_Func", detailsRow[4]);
        values.put("CodeSet_Id", detailsRow[5]);

        count = db.update("ScenRemoteData", values, "_id =?",
                new String[]{detailsRow[0]});
        db.close();
        return count;
    }

}
