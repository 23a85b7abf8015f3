/*
 * Reads and writes rows of the RoomDetails table, where Module_Id tells the kinds of row apart.
 * Rows with Module_Id "255" are listed as rooms, the IR blaster and lighting lists come from rows
 * "7" and "11", and a room's other rows are found by room name plus module id. Each method opens
 * the database, directly or through a cursor method, runs one query or write and closes it.
 * Methods returning a Cursor close the database first, so the caller must close the cursor. The
 * list methods return a single "Empty" entry in place of an empty list.
 */
package ralvovo.gatikgreenergy.automation;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class RoomStore
{
  /**
   * Each call asks this helper for a database and closes that database before returning.
   */
  AutomationDbHelper helper;

  public RoomStore(Context context)
  {
    helper = new AutomationDbHelper(context);
  }

  /**
   * Deletes every row with this room name whatever its Module_Id, so the room's module rows go as
   * well; returns how many rows were removed.
   */
  public int deleteRoom(String roomName)
  {
    SQLiteDatabase db = helper.getWritableDb();
    String where = "Room_Name =?";
    String[] whereArgs = new String[1];
    whereArgs[0] = roomName;
    int deleted = db.delete("RoomDetails", where, whereArgs);
    db.close();
    return deleted;
  }

  /**
   * roomDetails holds _id at index 0, name at 1, module id at 2, Zigbee id at 3 and device count
   * at 4, matching getRoomDetails. A null or non-positive id inserts a new row and returns 1. A
   * positive id updates that row and returns 0, e.g. "4" updates _id 4. A non-numeric id makes
   * parseInt throw.
   */
  public int saveRoom(String[] roomDetails)
  {
    int action = 1;
    SQLiteDatabase db = helper.getWritableDb();
    ContentValues values = new ContentValues();
    values.put("Room_Name", roomDetails[1]);
    values.put("Module_Id", roomDetails[2]);
    values.put("Zigbee_Id", roomDetails[3]);
    values.put("No_Of_Devices", roomDetails[4]);

    if ((roomDetails[0] == null) || (Integer.parseInt(roomDetails[0]) <= 0))
    {
      db.insert("RoomDetails", null, values);
      action = 1;
    }
    else
    {
      db.update("RoomDetails", values, "_id=?", new String[] { roomDetails[0] });
      action = 0;
    }

    db.close();
    return action;
  }

  public Cursor getRoomCursor()
  {
    SQLiteDatabase db = helper.getWritableDbAgain();
    // Only Module_Id "255" rows are rooms here; the cursor is left on its first row when there is
    // one.
    Cursor cursor = db.query("RoomDetails", new String[] { "Room_Name" }, "Module_Id=?", new String[] { Integer.toString(255) }, null, null, null, null);

    if (cursor.getCount() > 0) cursor.moveToFirst();

    db.close();

    return cursor;
  }

  /**
   * Returns the room after srcRoom for direction 1, or before it for direction 0, in query order,
   * wrapping at the ends. With rooms A, B, C, direction 1 from C gives A and direction 0 from A
   * gives C. Returns null if srcRoom is absent, the direction is any other value, or there are no
   * rooms.
   */
  public String findAdjacentRoom(int direction, String srcRoom)
  {
    String foundRoom = null;
    SQLiteDatabase db = helper.getWritableDbAgain();
    Cursor cursor = db.query("RoomDetails", new String[] { "Room_Name" }, "Module_Id=?", new String[] { Integer.toString(255) }, null, null, null, null);

    if ((cursor.getCount() > 0) && (cursor.moveToFirst()))
      do
      {
        if (direction == 1) {
          if (!cursor.getString(0).equals(srcRoom))
            continue;
          if (cursor.moveToNext()) {
            foundRoom = cursor.getString(0);
            break;
          }
          // There is no row after the last one, so wrap to the first room.
          cursor.moveToFirst();
          foundRoom = cursor.getString(0);
          break;
        }

        if ((direction != 0) || (!cursor.getString(0).equals(srcRoom)))
          continue;
        if (cursor.moveToPrevious()) {
          foundRoom = cursor.getString(0);
          break;
        }
        // There is no row before the first one, so wrap to the last room.
        cursor.moveToLast();
        foundRoom = cursor.getString(0);
        break;
      }
      while (cursor.moveToNext());

    db.close();
    cursor.close();

    return foundRoom;
  }

  /**
   * Builds the column name from the number, e.g. 1 gives Extra_1; only 1 to 3 exist, and other
   * numbers make the query throw. Returns the first matching row's value, or null when none
   * matches.
   */
  public String getExtraField(int extraFieldNum, String roomName, String moduleId)
  {
    String result = null;
    SQLiteDatabase db = helper.getWritableDbAgain();

    Cursor cursor = db.query("RoomDetails", new String[] { new StringBuilder("Extra_").append(Integer.toString(extraFieldNum)).toString() }, "Room_Name=? AND Module_Id=?", new String[] { roomName, moduleId }, null, null, null, null);

    if (cursor.getCount() > 0) {
      cursor.moveToFirst();
      result = cursor.getString(0);
    }

    db.close();
    cursor.close();

    return result;
  }

  /**
   * Returns Zigbee_Id only when it is at least 16 characters long, so a short or unset id comes
   * back as null.
   */
  public String getZigbeeIdForModule(String roomName, int module)
  {
    String result = null;
    SQLiteDatabase db = helper.getWritableDbAgain();

    Cursor cursor = db.query("RoomDetails", new String[] { "Zigbee_Id" }, "Room_Name=? AND Module_Id=?", new String[] { roomName, Integer.toString(module) }, null, null, null, null);

    if (cursor.getCount() > 0) {
      cursor.moveToFirst();
      String temp = cursor.getString(0);
      if (temp != null && temp.length() >= 16) {
        result = temp;
      }
    }

    db.close();
    cursor.close();

    return result;
  }

  /**
   * Updates every row matching both name and module; nothing is inserted when no row matches.
   */
  public void setExtraField(int extraFieldNum, String roomName, String moduleId, String newValue)
  {
    SQLiteDatabase db = helper.getWritableDb();
    ContentValues values = new ContentValues();
    values.put(new StringBuilder("Extra_").append(Integer.toString(extraFieldNum)).toString(), newValue);
    db.update("RoomDetails", values, "Room_Name=? AND Module_Id=?", new String[] { roomName, moduleId });
    db.close();
  }

  /**
   * Only slots 0 to 4 of the 8 are filled, in the order of fields; with no matching row they all
   * stay null.
   */
  public String[] getRoomDetails(String roomName, String moduleId)
  {
    SQLiteDatabase db = helper.getWritableDbAgain();
    String[] details = new String[8];

    //            0           1            2                 3                  4
    String[] fields = { "_id", "Room_Name", "Module_Id", "Zigbee_Id", "No_Of_Devices" };

    Cursor cursor = db.query("RoomDetails", fields, "Room_Name=? AND Module_Id=?", new String[] { roomName, moduleId }, null, null, null, null);

    if (cursor.getCount() > 0) {
      cursor.moveToFirst();
      details[0] = cursor.getString(0);
      details[1] = cursor.getString(1);
      details[2] = cursor.getString(2);
      details[3] = cursor.getString(3);
      details[4] = cursor.getString(4);
    }
    else {
      details[0] = null;
      details[1] = null;
      details[2] = null;
      details[3] = null;
      details[4] = null;
    }

    cursor.close();
    db.close();

    return details;
  }

  public Cursor getIrBlasterRoomCursor()
  {
    SQLiteDatabase db = helper.getWritableDbAgain();
    String[] fields = { "Room_Name", "Zigbee_Id" };

    // Selects Module_Id "7" rows; callers read Room_Name at column 0 and Zigbee_Id at column 1.
    Cursor cursor = db.query("RoomDetails", fields, "Module_Id=?", new String[] { Integer.toString(7) }, null, null, null, null);

    if (cursor.getCount() > 0) cursor.moveToFirst();

    db.close();

    return cursor;
  }

  /**
   * Stores the data in Zigbee_Id of the room's "255" row, where getPanelIconsOrDefault reads it
   * back.
   */
  public void setPanelIcons(String roomName, String newZbData)
  {
    SQLiteDatabase db = helper.getWritableDb();
    ContentValues values = new ContentValues();
    values.put("Zigbee_Id", newZbData);
    db.update("RoomDetails", values, "Room_Name=? AND Module_Id=?", new String[] { roomName, Integer.toString(255) });
    db.close();
  }

  /**
   * True only when a "255" row has this name; a room that has only module rows does not count.
   */
  public boolean hasRoom(String srcRoom)
  {
    SQLiteDatabase db = helper.getWritableDbAgain();
    boolean exists = false;

    Cursor cursor = db.query("RoomDetails", new String[] { "_id" }, "Room_Name=? AND Module_Id=?", new String[] { srcRoom, Integer.toString(255) }, null, null, null, null);

    if (cursor.getCount() > 0) {
      cursor.moveToFirst();
      exists = true;
    }

    cursor.close();
    db.close();

    return exists;
  }

  public Cursor getLightingPanelRoomCursor()
  {
    SQLiteDatabase db = helper.getWritableDbAgain();
    String[] fields = { "Room_Name", "Zigbee_Id" };

    Cursor cursor = db.query("RoomDetails", fields, "Module_Id=?", new String[] { Integer.toString(11) }, null, null, null, null);

    if (cursor.getCount() > 0) cursor.moveToFirst();

    db.close();

    return cursor;
  }

  /**
   * Returns the name of the first row with this Zigbee_Id, of any module, or "Empty" when none
   * matches or the name is null.
   */
  public String getRoomNameByZigbeeId(String zigbeeId)
  {
    String result = null;
    SQLiteDatabase db = helper.getWritableDbAgain();

    Cursor cursor = db.query("RoomDetails", new String[] { "Room_Name" }, "Zigbee_Id=?", new String[] { zigbeeId }, null, null, null, null);

    if (cursor.getCount() > 0) {
      cursor.moveToFirst();
      if (cursor.getString(0) != null)
        result = cursor.getString(0);
      else {
        result = "Empty";
      }
    }
    else result = "Empty";

    cursor.close();
    db.close();

    return result;
  }

  /**
   * Writes No_Of_Devices of the room's "255" row, the same column getRoomImagePathOrNull reads.
   */
  public void setRoomImagePath(String roomName, String numOfDevices)
  {
    SQLiteDatabase db = helper.getWritableDb();
    ContentValues values = new ContentValues();
    values.put("No_Of_Devices", numOfDevices);
    db.update("RoomDetails", values, "Room_Name=? AND Module_Id=?", new String[] { roomName, Integer.toString(255) });
    db.close();
  }

  /**
   * A missing room, a null value or one shorter than 7 characters all give "0000000".
   */
  public String getPanelIconsOrDefault(String srcRoom)
  {
    SQLiteDatabase db = helper.getWritableDbAgain();
    String zbId = null;

    Cursor cursor = db.query("RoomDetails", new String[] { "Zigbee_Id" }, "Room_Name=? AND Module_Id=?", new String[] { srcRoom, Integer.toString(255) }, null, null, null, null);

    if (cursor.getCount() > 0) {
      cursor.moveToFirst();
      zbId = cursor.getString(0);
      if ((zbId == null) || (zbId.length() < 7))
        zbId = "0000000";
    }
    else {
      zbId = "0000000";
    }

    db.close();
    cursor.close();

    return zbId;
  }

  /**
   * Reuses getRoomCursor and closes the cursor it returns.
   */
  public ArrayList<String> getRoomNameList()
  {
    ArrayList nameList = new ArrayList();

    Cursor cursor = getRoomCursor();
    if (cursor.moveToFirst()) {
      do {
        nameList.add(cursor.getString(0));
      }
      while (cursor.moveToNext());
    }

    if (nameList.isEmpty()) nameList.add("Empty");

    cursor.close();

    return nameList;
  }

  /**
   * Returns the value only when it has at least 4 characters, so a shorter one reads as none.
   */
  public String getRoomImagePathOrNull(String roomName)
  {
    String result = null;
    SQLiteDatabase db = helper.getWritableDbAgain();
    Cursor cursor = db.query("RoomDetails", new String[] { "No_Of_Devices" }, "Room_Name=? AND Module_Id=?", new String[] { roomName, Integer.toString(255) }, null, null, null, null);

    if (cursor.getCount() > 0) {
      cursor.moveToFirst();
      String tempCount = cursor.getString(0);
      if ((tempCount != null) && (tempCount.length() >= 4))
        result = tempCount;
    }
    db.close();
    cursor.close();

    return result;
  }

  public ArrayList<String> getIrBlasterRoomList()
  {
    ArrayList list = new ArrayList();
    Cursor cursor = getIrBlasterRoomCursor();
    if (cursor.moveToFirst()) {
      do {
        // Keeps only rooms whose Zigbee_Id is longer than 10 characters, e.g. a 16-character id
        // passes and an 8-character one is skipped.
        if ((cursor.getString(1) != null) && (cursor.getString(1).length() > 10)) {
          list.add(cursor.getString(0));
        }
      }
      while (cursor.moveToNext());
    }

    if (list.isEmpty()) list.add("Empty");

    cursor.close();

    return list;
  }

  public ArrayList<String> getLightingPanelRoomList()
  {
    ArrayList list = new ArrayList();
    Cursor cursor = getLightingPanelRoomCursor();
    if (cursor.moveToFirst()) {
      do {
        // Uses the same filter as the IR blaster list, applied to the Module_Id "11" rows.
        if ((cursor.getString(1) != null) && (cursor.getString(1).length() > 10)) {
          list.add(cursor.getString(0));
        }
      }
      while (cursor.moveToNext());
    }

    if (list.isEmpty()) list.add("Empty");

    cursor.close();

    return list;
  }
}
