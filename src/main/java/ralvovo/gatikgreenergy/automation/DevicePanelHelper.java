package ralvovo.gatikgreenergy.automation;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Reads and writes the ScenariosDetails table: the steps of the group scenarios.
 */
public class DevicePanelHelper {

    private AutomationDbHelper dbHelper = null;

    public DevicePanelHelper(Context mContext) {
        dbHelper = new AutomationDbHelper(mContext);
    }

    /**
     * Returns how many scenario steps changed room.
     */
    public int renameRoom(String roomName, String newName) {
        int result;
        SQLiteDatabase db = dbHelper.getWritableDb();
        ContentValues cv = new ContentValues();
        cv.put("Room_Name", newName);
        result = db.update("ScenariosDetails", cv, "Room_Name=?",
                new String[]{roomName});
        db.close();
        return result;
    }
}
