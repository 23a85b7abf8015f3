/*
 * Keeps one row of login settings in a local SQLite table: system name, login id, optional
 * password, remember flag, network SSID and MAC id. Each save method updates the row with id 1 and
 * inserts a new row only when nothing matched. Because each saver writes different columns, the
 * three savers together build up that one row. loadLoginDetails reads the row back into a static
 * array shared by all instances. A schema version change in either direction drops the table, so
 * every stored value is lost.
 */
package ralvovo.gatikgreenergy.automation;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LoginDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Static and reused: every load overwrites these six slots and returns this same array, so a
     * caller holding an earlier result sees it change.
     */
    private static String loginDetails[] = new String[6];
    private final String blank = "";
    private final String tableName = "Table_LoginDetails";
    private final String systemNameColumn = "system_name";
    private final String loginIdColumn = "sys_loginid";
    private final String passwordColumn = "system_password";
    private final String rememberColumn = "sys_remember_data";
    private final String ssidColumn = "network_ssid";
    private final String macIdColumn = "loginMACID";
    private final int systemNameIndex = 0;
    private final int loginIdIndex = 1;
    private final int passwordIndex = 2;
    private final int rememberIndex = 3;
    private final int ssidIndex = 4;
    private final int macIdIndex = 5;

    public LoginDatabaseHelper(Context context) {
        // Version 3; opening a file stored with any other version goes through onUpgrade or
        // onDowngrade, and both recreate the table empty.
        super(context, "LoginAuthentication.db", null, 3);
    }

    public int saveNetworkSsid(String ssid) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("network_ssid", ssid);
        int updated = db.update("Table_LoginDetails", values, "id=?", new String[]{
                "1"
        });
        // Zero rows updated means no row with id 1 exists yet. On an empty table SQLite gives the
        // inserted row rowid 1, so later updates find it.
        if (updated == 0) {
            db.insert("Table_LoginDetails", null, values);
        }
        db.close();
        // The value is the update count, so 0 comes back even when the insert ran.
        return updated;
    }

    public int saveLoginDetails(String details[]) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("system_name", details[0]);
        values.put("sys_loginid", details[1]);
        values.put("system_password", "1".equals(details[3]) ? details[2] : null); // kept only when remembered
        values.put("sys_remember_data", details[3]);
        int updated = db.update("Table_LoginDetails", values, "id=?", new String[]{
                "1"
        });
        if (updated == 0) {
            db.insert("Table_LoginDetails", null, values);
        }
        db.close();
        return updated;
    }

    public String[] loadLoginDetails() {
        SQLiteDatabase readableDb = getReadableDatabase();
        Cursor cursor = readableDb.query(
                "Table_LoginDetails",
                new String[]{"system_name", "sys_loginid", "system_password", "sys_remember_data", "network_ssid", "loginMACID"},
                "id=?",
                new String[]{"1"},
                null, null, null, null);
        // When no row matches, all six slots are set to null rather than keeping values from an
        // earlier load.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            loginDetails[0] = cursor.getString(0);
            loginDetails[1] = cursor.getString(1);
            loginDetails[3] = cursor.getString(3);
            // The password is returned only when the remember column holds exactly "1"; null or
            // "0" yields null even if a password is stored.
            if ((loginDetails[3] != null) && (loginDetails[3].equals("1"))) {
                loginDetails[2] = cursor.getString(2);
            } else {
                loginDetails[2] = null;
            }
            loginDetails[4] = cursor.getString(4);
            loginDetails[5] = cursor.getString(5);
        } else {
            loginDetails[0] = null;
            loginDetails[1] = null;
            loginDetails[2] = null;
            loginDetails[3] = null;
            loginDetails[4] = null;
            loginDetails[5] = null;
        }
        cursor.close();
        readableDb.close();
        return loginDetails;
    }

    public int saveMacId(String macId) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("loginMACID", macId);
        int updated = db.update("Table_LoginDetails", cv, "id=?", new String[]{
                "1"
        });
        if (updated == 0) {
            db.insert("Table_LoginDetails", null, cv);
        }
        db.close();
        return updated;
    }

    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE Table_LoginDetails(id INTEGER PRIMARY KEY,system_name TEXT,sys_loginid TEXT,system_password TEXT,sys_remember_data TEXT,network_ssid TEXT,loginMACID TEXT)");
    }

    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS Table_LoginDetails");
        onCreate(db);
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS Table_LoginDetails");
        onCreate(db);
    }
}
