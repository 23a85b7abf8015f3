/*
 * Reads and writes two tables through AutomationDbHelper. RemotesDetails has one row per remote
 * with room, brand, category and MID, and RawRemoteData holds key data linked to a remote by MID.
 * Every method closes its database before returning. In each save method, slot 0 of the array is
 * the row id: a positive id updates that row, and anything else inserts a new one.
 */
package ralvovo.remote;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import ralvovo.gatikgreenergy.automation.AutomationDbHelper;

public class RemoteDao {

    private AutomationDbHelper dbHelper = null;

    public RemoteDao(Context context) {
        dbHelper = new AutomationDbHelper(context);
    }

    /**
     * Slots 1 to 4 give room, brand, category and MID. Returns 0 after an update and 1 after an
     * insert. A non-numeric slot 0 throws NumberFormatException.
     */
    public int saveRemote(String[] detailsRow) {
        SQLiteDatabase db = dbHelper.getWritableDb();
        ContentValues values = new ContentValues();
        int result;

        values.put("Room_Name", detailsRow[1]);
        values.put("Brand_Name", detailsRow[2]);
        values.put("Category_Id", detailsRow[3]);
        values.put("MID", detailsRow[4]);

        // A null or non-positive id, such as "0", means a new remote.
        if (detailsRow[0] != null && Integer.parseInt(detailsRow[0]) > 0) {
            // Update the existing record
            db.update("RemotesDetails", values, "_id =?", new String[]{detailsRow[0]});
            result = 0;    // Updated, not saved
        } else {
            // Save a new record
            db.insert("RemotesDetails", null, values);
            result = 1;    // Saved, not updated
        }

        db.close();
        return result;
    }

    /**
     * rblk needs four blocks, which go to Data_1 to Data_4. detailsRow needs 14 slots; slots 4 to
     * 7 are not read, slot 8 is Repeat and slots 9 to 13 are the st* state. Return codes match
     * saveRemote.
     */
    public int saveRawData(String[] detailsRow, byte[][] rblk) {
        SQLiteDatabase db = dbHelper.getWritableDb();
        ContentValues values = new ContentValues();
        int result;

        values.put("CID", detailsRow[1]);
        values.put("MID", detailsRow[2]);
        values.put("Key", detailsRow[3]);
        values.put("Data_1", rblk[0]);
        values.put("Data_2", rblk[1]);
        values.put("Data_3", rblk[2]);
        values.put("Data_4", rblk[3]);
        values.put("Repeat", detailsRow[8]);

        values.put("stPower", detailsRow[9]);
        values.put("stMode", detailsRow[10]);
        values.put("stTemp", detailsRow[11]);
        values.put("stFan", detailsRow[12]);
        values.put("stSwing", detailsRow[13]);

        if (detailsRow[0] != null && Integer.parseInt(detailsRow[0]) > 0) {
            // Update the existing record
            db.update("RawRemoteData", values, "_id =?", new String[]{detailsRow[0]});
            result = 0;
        } else {
            // Save a new record
            db.insert("RawRemoteData", null, values);
            result = 1;
        }

        db.close();
        return result;
    }

    /**
     * Returns 1 when any raw row has this MID and -1 when none does.
     */
    public int hasRawData(String midStr) {
        SQLiteDatabase db = dbHelper.getWritableDbAgain();
        int result;

        Cursor cursor = db.query("RawRemoteData", new String[]{
                        "CID", "Key"},
                "MID=?", new String[]{midStr},
                null, null, null, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            result = 1;
        } else result = -1;

        cursor.close();
        db.close();
        return result;
    }

    /**
     * The cursor is already on its first row when anything matched. Its columns run from _id at
     * index 0 to stSwing at index 12, and the caller must close it.
     */
    public Cursor getRawData(String midStr) {
        SQLiteDatabase db = dbHelper.getWritableDbAgain();

        Cursor cursor = db.query("RawRemoteData", new String[]{
                        "_id", "CID",
                        "Key", "Data_1",
                        "Data_2", "Data_3",
                        "Data_4", "Repeat",
                        "stPower", "stMode",
                        "stTemp", "stFan",
                        "stSwing"},
                "MID=?", new String[]{midStr},
                null, null, null, null);
        if (cursor.getCount() > 0) cursor.moveToFirst();

        db.close();
        return cursor;
    }

    /**
     * Returns the number of remotes renamed. ScenRemoteData is untouched, so
     * ScenarioDao.renameRoomInScenarios is needed for scenario steps to follow the rename.
     */
    public int renameRoom(String roomName, String newName) {
        int result;
        SQLiteDatabase db = dbHelper.getWritableDb();
        ContentValues cv = new ContentValues();
        cv.put("Room_Name", newName);
        result = db.update("RemotesDetails", cv, "Room_Name=?",
                new String[]{roomName});
        db.close();
        return result;
    }

    /**
     * Builds one RemoteRow per match, reading columns by position in the order requested. An
     * unknown room gives an empty list.
     */
    public ArrayList getRemotesByRoom(String roomName) {
        ArrayList remotes = new ArrayList();
        SQLiteDatabase db = dbHelper.getWritableDbAgain();

        Cursor cursor = db.query("RemotesDetails",
                new String[]{"_id", "Room_Name",
                        "Brand_Name", "Category_Id",
                        "MID"}, "Room_Name=?",
                new String[]{roomName}, null, null, null, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                RemoteRow remote = new RemoteRow();
                remote.id = cursor.getInt(0);
                remote.roomName = cursor.getString(1);
                remote.brandName = cursor.getString(2);
                remote.categoryId = cursor.getInt(3);
                remote.mid = cursor.getString(4);
                remotes.add(remote);
            } while (cursor.moveToNext());
        }
        db.close();
        cursor.close();
        return remotes;
    }

    /**
     * The result counts only deleted raw rows, so a remote without key data gives 0 even after its
     * details row is removed.
     */
    public int deleteRemote(int id, String mid) {
        SQLiteDatabase db = dbHelper.getWritableDbAgain();
        int result;
        db.delete("RemotesDetails", "_id =?", new String[]{"" + id});
        result = db.delete("RawRemoteData", "MID =?", new String[]{mid});
        db.close();
        return result;
    }
}
