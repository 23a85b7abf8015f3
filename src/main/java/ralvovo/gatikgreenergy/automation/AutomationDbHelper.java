/*
 * Opens a per-device SQLite database, named from Constants.deviceId plus a fixed suffix at schema
 * version 1, and creates seven tables for rooms, cameras, favorites, scenarios, remotes and remote
 * key data. Each CREATE has its own try block, so a table that already exists fails only its own
 * statement and the others still run. onUpgrade and onDowngrade rely on this by calling onCreate
 * again to add any missing tables. onUpgrade then adds the five st* columns to RawRemoteData; they
 * share one try block, so the first column that already exists stops the rest.
 */
package ralvovo.gatikgreenergy.automation;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AutomationDbHelper extends SQLiteOpenHelper
{
  public AutomationDbHelper(Context context)
  {
    super(context, Constants.deviceId + "_HA_Server1.db", null, 1);
  }

  public SQLiteDatabase getWritableDb()
  {
    return getWritableDatabase();
  }

  /**
   * Returns the same database as getWritableDb; RoomStore calls this one for its queries and the
   * other for its writes.
   */
  public SQLiteDatabase getWritableDbAgain()
  {
    return getWritableDatabase();
  }

  @Override
  public void onCreate(SQLiteDatabase db)
  {
    try
    {
      db.execSQL("CREATE TABLE RoomDetails(_id INTEGER PRIMARY KEY,Room_Name TEXT,Module_Id TEXT,Zigbee_Id TEXT,No_Of_Devices TEXT,Extra_1 TEXT,Extra_2 TEXT,Extra_3 TEXT)");
    }
    catch (Exception e)
    {
    }
    try {
      db.execSQL("CREATE TABLE CameraDetails(_id INTEGER PRIMARY KEY,Cam_Name TEXT,Cam_User TEXT,Cam_Pass TEXT,Cam_IP TEXT,Cam_Port TEXT)");
    }
    catch (Exception e)
    {
    }
    try {
      db.execSQL("CREATE TABLE FavoritesDetails(_id INTEGER PRIMARY KEY,Room_Name TEXT,Fav_Name TEXT,Device_Id TEXT,Zigbee_Id TEXT,Cmd_1 TEXT,Cmd_2 TEXT,Cmd_3 TEXT,Cmd_4 TEXT)");
    }
    catch (Exception e)
    {
    }
    try {
      db.execSQL("CREATE TABLE ScenariosDetails(_id INTEGER PRIMARY KEY,Scenario_Name TEXT,Scenario_Type TEXT,Room_Name TEXT,Fav_Name TEXT)");
    }
    catch (Exception e)
    {
    }
    try {
      db.execSQL("CREATE TABLE RemotesDetails(_id INTEGER PRIMARY KEY,Room_Name TEXT,Brand_Name TEXT,Category_Id TEXT,MID TEXT)");
    }
    catch (Exception e)
    {
    }
    try
    {
      // A fresh database gets the st* columns here, while older databases get them through the
      // ALTER statements in onUpgrade.
      db.execSQL("CREATE TABLE RawRemoteData(_id INTEGER PRIMARY KEY,CID TEXT,MID TEXT,Key TEXT,Data_1 BLOB,Data_2 BLOB,Data_3 BLOB,Data_4 BLOB,Repeat TEXT,stPower TEXT,stMode TEXT,stTemp TEXT,stFan TEXT,stSwing TEXT)");
    }
    catch (Exception e)
    {
    }
    try {
      db.execSQL("CREATE TABLE ScenRemoteData(_id INTEGER PRIMARY KEY,Scen_Name TEXT,Room_Name TEXT,Remote_Name TEXT,Key_Func TEXT,CodeSet_Id TEXT)");
    }
    catch (Exception e)
    {
    }
  }
  
  @Override
  public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
    onCreate(db);
  }
  
  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
    onCreate(db);
    try {
      db.execSQL("ALTER TABLE RawRemoteData ADD COLUMN stPower TEXT");
      db.execSQL("ALTER TABLE RawRemoteData ADD COLUMN stMode TEXT");
      db.execSQL("ALTER TABLE RawRemoteData ADD COLUMN stTemp TEXT");
      db.execSQL("ALTER TABLE RawRemoteData ADD COLUMN stFan TEXT");
      db.execSQL("ALTER TABLE RawRemoteData ADD COLUMN stSwing TEXT");
    }
    catch (Exception e)
    {
    }
  }
}
