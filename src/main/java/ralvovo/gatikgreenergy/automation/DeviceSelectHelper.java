package ralvovo.gatikgreenergy.automation;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Reads and writes the FavoritesDetails table: the favourites of each room.
 */
public class DeviceSelectHelper {

    private AutomationDbHelper dbHelper = null;

    public DeviceSelectHelper(Context mContext) {
        dbHelper = new AutomationDbHelper(mContext);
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
}
