package ralvovo.gatikgreenergy.automation;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * Reads and writes the CameraDetails table. Each method opens its own database handle.
 * A camera row is String[6]: 0 _id, 1 name, 2 username, 3 password, 4 IP, 5 port.
 */
public class CameraDatabase {

	private AutomationDbHelper dbHelper = null;

	public CameraDatabase(Context context) {
		dbHelper = new AutomationDbHelper(context);
	}

	/**
	 * cameraRow[0] is the _id. If it is null, or the parsed value is not above 0, the row is
	 * inserted. Returns 0 for an update and 1 for an insert.
	 */
	public int saveCamera(String[] cameraRow) {
		SQLiteDatabase db = dbHelper.getWritableDb();
		ContentValues values = new ContentValues();
		int result;

		values.put("Cam_Name", cameraRow[1]);
		values.put("Cam_User", cameraRow[2]);
		values.put("Cam_Pass", cameraRow[3]);
		values.put("Cam_IP", cameraRow[4]);
		values.put("Cam_Port", cameraRow[5]);

		if (cameraRow[0] != null && Integer.parseInt(cameraRow[0]) > 0) {
			db.update("CameraDetails", values, "_id =?", new String[]{cameraRow[0]});
			result = 0;
		} else {
			db.insert("CameraDetails", null, values);
			result = 1;
		}

		db.close();
		return result;
	}

	/**
	 * Every slot is null when no camera has the name.
	 */
	public String[] getCameraInfo(String cameraName) {
		SQLiteDatabase db = dbHelper.getWritableDbAgain();
		String[] cameraRow = new String[6];

		Cursor cursor = db.query("CameraDetails", new String[]{"_id", "Cam_Name", "Cam_User", "Cam_Pass", "Cam_IP", "Cam_Port"},
				"Cam_Name=?", new String[]{cameraName}, null, null, null, null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			for (int i = 0; i < 6; i++)
				cameraRow[i] = cursor.getString(i);
		}

		cursor.close();
		db.close();
		return cameraRow;
	}

	/**
	 * Columns 0 _id and 1 Cam_Name. The caller owns the cursor and must close it.
	 */
	public Cursor getCameras() {
		SQLiteDatabase db = dbHelper.getWritableDbAgain();
		Cursor cursor = db.query("CameraDetails", new String[]{"_id", "Cam_Name"}, null, null, null, null, null, null);
		if (cursor.getCount() > 0) cursor.moveToFirst();
		db.close();
		return cursor;
	}

	public ArrayList<String> getCameraNameList() {
		ArrayList<String> names = new ArrayList<String>();
		Cursor cursor = getCameras();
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
	 * Deletes the row whose _id is cameraRow[0]; returns the number of rows deleted.
	 */
	public int deleteCamera(String[] cameraRow) {
		SQLiteDatabase db = dbHelper.getWritableDb();
		int result = db.delete("CameraDetails", "_id =?", new String[]{cameraRow[0]});
		db.close();
		return result;
	}
}
