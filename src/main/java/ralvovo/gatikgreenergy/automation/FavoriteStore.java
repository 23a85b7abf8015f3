package ralvovo.gatikgreenergy.automation;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * Room favourites in FavoritesDetails: a favourite is the set of rows sharing a Room_Name and
 * Fav_Name, one row per device [_id, Room_Name, Fav_Name, Device_Id, Zigbee_Id, Cmd_1..Cmd_4].
 */
public class FavoriteStore {

    private AutomationDbHelper dbHelper = null;

    public FavoriteStore(Context mContext) {
        dbHelper = new AutomationDbHelper(mContext);
    }

    /**
     * The device rows of one favourite, placed on the first row when there is one.
     */
    public Cursor getFavouriteEntries(String roomName, String favName) {
        SQLiteDatabase db = dbHelper.getWritableDbAgain();
        Cursor cursor = db.query("FavoritesDetails", new String[]{
                "_id", "Room_Name", "Fav_Name", "Device_Id", "Zigbee_Id",
                "Cmd_1", "Cmd_2", "Cmd_3", "Cmd_4"},
                "Room_Name =? AND Fav_Name =?", new String[]{roomName, favName},
                null, null, "_id", null);
        if (cursor.getCount() > 0) cursor.moveToFirst();
        db.close();
        return cursor;
    }

    /**
     * The distinct favourite names of a room; an empty list when it has none.
     */
    public ArrayList getFavouriteNames(String roomName) {
        ArrayList names = new ArrayList();
        SQLiteDatabase db = dbHelper.getWritableDbAgain();
        Cursor cursor = db.query(true, "FavoritesDetails", new String[]{"Fav_Name"},
                "Room_Name =?", new String[]{roomName}, null, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                if (cursor.getString(0) != null)
                    names.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return names;
    }

    /**
     * Returns how many favourites changed room.
     */
    public int renameRoom(String roomName, String newName) {
        int result;
        SQLiteDatabase db = dbHelper.getWritableDb();
        ContentValues cv = new ContentValues();
        cv.put("Room_Name", newName);
        result = db.update("FavoritesDetails", cv, "Room_Name=?",
                new String[]{roomName});
        db.close();
        return result;
    }

    /**
     * The row of one device slot of a favourite, columns in table order; all null when the
     * favourite has no row for that slot.
     */
    public String[] getSettings(String roomName, String favName, int slot) {
        String[] row = new String[9];
        SQLiteDatabase db = dbHelper.getWritableDbAgain();
        Cursor cursor = db.query("FavoritesDetails", new String[]{
                "_id", "Room_Name", "Fav_Name", "Device_Id", "Zigbee_Id",
                "Cmd_1", "Cmd_2", "Cmd_3", "Cmd_4"},
                "Room_Name =? AND Fav_Name =? AND Device_Id =?",
                new String[]{roomName, favName, Integer.toString(slot)}, null, null, "_id", null);
        if (cursor.moveToFirst()) {
            for (int i = 0; i < 9; i++)
                row[i] = cursor.getString(i);
        }
        cursor.close();
        db.close();
        return row;
    }

    /**
     * row[0] is ignored. Returns the new row's _id, or -1 if the insert fails.
     */
    public long saveFavorite(String[] row) {
        SQLiteDatabase db = dbHelper.getWritableDb();
        ContentValues values = new ContentValues();
        values.put("Room_Name", row[1]);
        values.put("Fav_Name", row[2]);
        values.put("Device_Id", row[3]);
        values.put("Zigbee_Id", row[4]);
        values.put("Cmd_1", row[5]);
        values.put("Cmd_2", row[6]);
        values.put("Cmd_3", row[7]);
        values.put("Cmd_4", row[8]);
        long id = db.insert("FavoritesDetails", null, values);
        db.close();
        return id;
    }

    /**
     * Returns how many device rows took the new name.
     */
    public int renameFavorite(String roomName, String favName, String newName) {
        SQLiteDatabase db = dbHelper.getWritableDb();
        ContentValues cv = new ContentValues();
        cv.put("Fav_Name", newName);
        int result = db.update("FavoritesDetails", cv, "Room_Name =? AND Fav_Name =?",
                new String[]{roomName, favName});
        db.close();
        return result;
    }

    /**
     * Returns how many device rows were deleted.
     */
    public int deleteFavorite(String roomName, String favName) {
        SQLiteDatabase db = dbHelper.getWritableDb();
        int result = db.delete("FavoritesDetails", "Room_Name =? AND Fav_Name =?",
                new String[]{roomName, favName});
        db.close();
        return result;
    }
}
