package ralvovo.gatikgreenergy.automation;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LoginDatabaseHelper extends SQLiteOpenHelper {

    private static String loginDetails[] = new String[6];
    private final String blank = "";
    private final String table_LoginDetails = "Table_LoginDetails";
    private final String ser_DE = "system_name";
    private final String ser_LOGINID = "sys_loginid";
    private final String ser_PASS = "system_password";
    private final String ser_REM_ME = "sys_remember_data";
    private final String ntw_SSID = "network_ssid";
    private final String loginMACID = "loginMACID";
    private final int ser_de_INDEX = 0;
    private final int ser_lid_INDEX = 1;
    private final int ser_pass_INDEX = 2;
    private final int ser_rem_me_INDEX = 3;
    private final int ntw_ssid_INDEX = 4;
    private final int loginMACID_INDEX = 5;

    public LoginDatabaseHelper(Context context) {
        super(context, "LoginAuthentication.db", null, 3);
    }

    public int saveNetworkSsid(String s) {
        SQLiteDatabase sqlitedatabase = getWritableDatabase();
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("network_ssid", s);
        int i = sqlitedatabase.update("Table_LoginDetails", contentvalues, "id=?", new String[]{
                "1"
        });
        if (i == 0) {
            sqlitedatabase.insert("Table_LoginDetails", null, contentvalues);
        }
        sqlitedatabase.close();
        return i;
    }

    public int saveLoginDetails(String as[]) {
        SQLiteDatabase sqlitedatabase = getWritableDatabase();
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("system_name", as[0]);
        contentvalues.put("sys_loginid", as[1]);
        contentvalues.put("system_password", "1".equals(as[3]) ? as[2] : null); // kept only when remembered
        contentvalues.put("sys_remember_data", as[3]);
        int i = sqlitedatabase.update("Table_LoginDetails", contentvalues, "id=?", new String[]{
                "1"
        });
        if (i == 0) {
            sqlitedatabase.insert("Table_LoginDetails", null, contentvalues);
        }
        sqlitedatabase.close();
        return i;
    }

    public String[] loadLoginDetails() {
        SQLiteDatabase readableDb = getReadableDatabase();
        Cursor cursor = readableDb.query(
                "Table_LoginDetails",
                new String[]{"system_name", "sys_loginid", "system_password", "sys_remember_data", "network_ssid", "loginMACID"},
                "id=?",
                new String[]{"1"},
                null, null, null, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            loginDetails[0] = cursor.getString(0);
            loginDetails[1] = cursor.getString(1);
            loginDetails[3] = cursor.getString(3);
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

    public int saveMacId(String s) {
        SQLiteDatabase sqlitedatabase = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("loginMACID", s);
        int i = sqlitedatabase.update("Table_LoginDetails", cv, "id=?", new String[]{
                "1"
        });
        if (i == 0) {
            sqlitedatabase.insert("Table_LoginDetails", null, cv);
        }
        sqlitedatabase.close();
        return i;
    }

    public void onCreate(SQLiteDatabase sqlitedatabase) {
        sqlitedatabase.execSQL("CREATE TABLE Table_LoginDetails(id INTEGER PRIMARY KEY,system_name TEXT,sys_loginid TEXT,system_password TEXT,sys_remember_data TEXT,network_ssid TEXT,loginMACID TEXT)");
    }

    public void onDowngrade(SQLiteDatabase sqlitedatabase, int i, int j) {
        sqlitedatabase.execSQL("DROP TABLE IF EXISTS Table_LoginDetails");
        onCreate(sqlitedatabase);
    }

    public void onUpgrade(SQLiteDatabase sqlitedatabase, int i, int j) {
        sqlitedatabase.execSQL("DROP TABLE IF EXISTS Table_LoginDetails");
        onCreate(sqlitedatabase);
    }
}
