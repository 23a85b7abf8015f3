package ralvovo.gatikgreenergy.automation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static ralvovo.gatikgreenergy.automation.AppTestSupport.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import ralvovo.remote.RemoteDao;
import ralvovo.remote.IrCodec;
import ralvovo.remote.ScenarioDao;
import stubs.IrBlasterStub;
import stubs.ScheduleRunner;
import stubs.SchedulerService;

@RunWith(RobolectricTestRunner.class)
public class IrScenarioTest
{
  /**
   * TV is the room|remote| prefix that steps() and shown() put before a key name for steps of the
   * seeded remote.
   */
  static final String BLASTER_ID = "IRB0000000000001", HALL = "Hall", REMOTE = "TV - Alpha Vision", TV = "Hall|TV - Alpha Vision|";
  final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();
  /**
   * Saved as key codes 33, 34 and 35 in this order; an index here is also the function spinner
   * position and the key argument of codes().
   */
  static final String[] KEYS = { "POWER", "VOLUME UP", "MUTE" };
  /**
   * Added to the hub as a service; its schedules map receives what the scheduler screen saves,
   * keyed by name.
   */
  static final SchedulerService scheduler = new SchedulerService();
  static final IrBlasterStub blaster = new IrBlasterStub();
  ScenarioDao store;

  @BeforeClass public static void up() throws Exception { startStandIns(); hub.services.add(scheduler); hub.add(BLASTER_ID, blaster); }
  @AfterClass public static void down() { stopStandIns(); }

  /** a key's code as the blaster plays it: repeat 1, 0, the key's durations (from index 2), packed */
  static short[] codes(int key) { return new short[] { 1, 0, 0x156, 0xab, (short) (0x15 + key), 0x40 }; }
  /**
   * The exact frame the blaster should receive; only the value at index 4 depends on key, so the
   * three keys give three distinct frames.
   */
  static byte[] played(int key) { return ShortPacker.packShorts(codes(key)); }

  /** a key's code as stored from the IR code server: gzip of the hex durations, encrypted */
  static byte[] stored(int key) throws Exception
  {
    StringBuilder hex = new StringBuilder();
    // Writes the four durations, indices 2 to 5, as four-digit lowercase hex followed by a space,
    // e.g. 0xab becomes "00ab ".
    for (int i = 2; i < 6; i++) hex.append(String.format("%04x ", codes(key)[i]));
    ByteArrayOutputStream zipped = new ByteArrayOutputStream();
    // trim drops the last space; closing the gzip stream at the end of the try writes its trailer
    // before the bytes are read below.
    try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) { gzip.write(hex.toString().trim().getBytes("UTF-8")); }
    // Uses the transformation, key, algorithm and IV the app itself holds in Constants, so the app
    // can decrypt this back into the frame played() expects.
    Cipher cipher = Cipher.getInstance(Constants.CIPHER_TRANSFORMATION);
    cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Constants.irCodecKey, Constants.irCodecAlgorithm), new IvParameterSpec(Constants.CIPHER_IV));
    return cipher.doFinal(zipped.toByteArray());
  }

  /** room Hall with an IR blaster and a stored TV remote (model 801) with three keys */
  @Before public void rooms() throws Exception
  {
    // The stubs are static and outlive each test, so their recorded schedules and frames are
    // cleared first.
    scheduler.schedules.clear();
    blaster.codes.clear();
    session();
    pointSettingsHere();
    RoomStore rooms = new RoomStore(RuntimeEnvironment.getApplication());
    rooms.saveRoom(new String[] { null, HALL, "255", null, null, null, null, null });
    rooms.saveRoom(new String[] { null, HALL, "7", BLASTER_ID, null, null, null, null });
    RemoteDao remotes = new RemoteDao(RuntimeEnvironment.getApplication());
    remotes.saveRemote(new String[] { null, HALL, "Alpha Vision", "8", "801" });
    // Each key i is stored as code 33 + i for model 801, with its encrypted durations in the first
    // of four data slots.
    for (int i = 0; i < KEYS.length; i++)
      remotes.saveRawData(new String[] { null, "" + (33 + i), "801", KEYS[i], null, null, null, null, "1", null, null, null, null, null },
          new byte[][] { stored(i), null, null, null });
    store = new ScenarioDao(RuntimeEnvironment.getApplication());
  }

  @After public void close()
  { for (int i = opened.size() - 1; i >= 0; i--) opened.get(i).pause().stop().destroy(); }

  private <T extends Activity> T open(Class<T> type, Intent intent) throws Exception
  {
    // Waits 200 ms with a never-true condition after setup, so work posted during creation can run
    // before the screen is used.
    opened.add(Robolectric.buildActivity(type, intent).setup());
    pump(() -> false, 200);
    return type.cast(opened.get(opened.size() - 1).get());
  }

  private Config_IR_Scenario_Keys keys(String scenario) throws Exception
  { return open(Config_IR_Scenario_Keys.class, new Intent().putExtra("ScenName", scenario)); }

  static Dialog dialog() { return ShadowDialog.getLatestDialog(); }
  /**
   * Acts on the most recently shown dialog, so each call targets the dialog the previous step
   * opened.
   */
  static void click(int id) { dialog().findViewById(id).performClick(); }

  /** room|remote|key|code set of each row */
  List<String> steps(String scenario)
  {
    List<String> rows = new ArrayList<String>();
    // Columns 2 to 5 of each row; a delay row holds "Warm Up", "Delay", the seconds and "UserCmd"
    // there.
    Cursor c = store.getScenarioRows(scenario);
    for (boolean ok = c.moveToFirst(); ok; ok = c.moveToNext())
      rows.add(c.getString(2) + "|" + c.getString(3) + "|" + c.getString(4) + "|" + c.getString(5));
    c.close();
    return rows;
  }

  /** the texts each row shows, joined by | */
  static List<String> shown(ListView list) throws Exception
  {
    // Waits for a child view for every adapter row, so rows still being laid out are not missed.
    pump(() -> list.getChildCount() == list.getAdapter().getCount(), 3000);
    List<String> rows = new ArrayList<String>();
    for (int i = 0; i < list.getChildCount(); i++) {
      android.view.ViewGroup row = (android.view.ViewGroup) list.getChildAt(i);
      StringBuilder s = new StringBuilder();
      for (int j = 0; j < row.getChildCount(); j++)
        if (row.getChildAt(j).getId() != R.id.sort) s.append(s.length() > 0 ? "|" : "").append(((TextView) row.getChildAt(j)).getText());
      rows.add(s.toString());
    }
    return rows;
  }

  static void longClick(ListView list, int position)
  { list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position, 0); }

  /** adds an IR function step: Hall, the stored remote, the key at that place */
  static void addFunction(Config_IR_Scenario_Keys k, int key) throws Exception
  {
    // menu_newtask opens the function dialog; its spinner holds the three stored keys once filled.
    shadowOf(k).clickMenuItem(R.id.menu_newtask);
    assertTrue(pump(() -> k.functionSpinner.getAdapter() != null && k.functionSpinner.getAdapter().getCount() == 3, 5000));
    k.functionSpinner.setSelection(key);
    click(R.id.ID_DButtonCreate);
  }

  static void addDelay(Config_IR_Scenario_Keys k, String seconds)
  {
    // menu_refresh opens the delay dialog, whose seconds field is nameInput.
    shadowOf(k).clickMenuItem(R.id.menu_refresh);
    k.nameInput.setText(seconds);
    click(R.id.ID_DButtonCreate);
  }

  /** the home screen with a live hub link; the admin menu item opens its screen after the admin password */
  private <T extends Activity> T admin(int item, Class<T> type) throws Exception
  {
    DeviceConnection.connected = false; // left over from an earlier test's link
    // Counts the AppLog frames the hub has seen so far, so the wait below only passes on a new
    // one.
    int logs = hub.frames("SR AppLog").size();
    MainActivity home = open(MainActivity.class, new Intent());
    assertTrue(pump(() -> DeviceConnection.connected, 30000));
    // the link's first AppLog answered, so no reply of the hub's own runs into the screen's
    assertTrue(pump(() -> hub.frames("SR AppLog").size() > logs, 10000));
    // An extra second lets the hub's remaining replies arrive before the admin screen opens.
    pump(() -> false, 1000);
    home.onOptionsItemSelected(new RoboMenuItem(item));
    home.passwordField.setText(ADMIN);
    home.authDialog.findViewById(R.id.admin_ok).performClick();
    Intent next = shadowOf(home).getNextStartedActivity();
    assertEquals(type.getName(), next.getComponent().getClassName());
    // Opens whatever screen the password accepted, after checking its class.
    return open(type, next);
  }

  @Test public void addAScenarioFromTheAdminMenuAndRefuseShortNames() throws Exception
  {
    Config_IR_Scenario s = admin(MainActivity.MENU_IR_SCENARIO, Config_IR_Scenario.class);

    shadowOf(s).clickMenuItem(R.id.menu_newtask);
    s.nameInput.setText(" Tvon ");
    click(R.id.ID_DButtonCreate);
    // " Tvon " is refused as too short: the dialog stays open and no scenario is added.
    assertTrue(dialog().isShowing());
    assertEquals(0, s.scenarioList.getAdapter().getCount());
    s.nameInput.setText("Movie night");
    click(R.id.ID_DButtonCreate);
    assertFalse(dialog().isShowing());
    // A row shows the name and its step count, 0 for a new scenario.
    assertEquals(List.of("Movie night|0"), shown(s.scenarioList));
    s.scenarioList.performItemClick(s.scenarioList.getChildAt(0), 0, 0);
    Intent next = shadowOf(s).getNextStartedActivity();
    assertEquals(Config_IR_Scenario_Keys.class.getName(), next.getComponent().getClassName());
    // Clicking a scenario opens its keys screen with the name as ScenName.
    assertEquals("Movie night", next.getStringExtra("ScenName"));
  }

  @Test public void renameThenDeleteAfterTheConfirmation() throws Exception
  {
    store.insertScenario("Movie night");
    store.saveScenarioRow(new String[] { null, "Movie night", "Warm Up", "Delay", "5", "UserCmd" });
    Config_IR_Scenario s = open(Config_IR_Scenario.class, new Intent());
    longClick(s.scenarioList, 0);
    // Long press opens a choice dialog whose Close button is Rename.
    click(R.id.ID_DButtonClose); // Rename
    assertEquals("Rename - Movie night", shadowOf(dialog()).getTitle().toString());
    s.nameInput.setText("Film");
    click(R.id.ID_DButtonCreate);
    // "Film" is refused like any short name and the rename dialog stays open.
    assertTrue(dialog().isShowing());
    s.nameInput.setText("Cinema time");
    click(R.id.ID_DButtonCreate);
    assertEquals(List.of("Cinema time|1"), shown(s.scenarioList));
    // The step moves with the rename, so the renamed scenario still has its one row.
    assertEquals(1, steps("Cinema time").size());

    longClick(s.scenarioList, 0);
    click(R.id.ID_DButtonCreate); // Delete
    assertEquals("Cinema time-Delete it?", shadowOf(dialog()).getTitle().toString());
    // Close cancels the delete and keeps the row; the next long press and two Create clicks delete
    // it.
    click(R.id.ID_DButtonClose);
    assertEquals(1, s.scenarioList.getAdapter().getCount());
    longClick(s.scenarioList, 0);
    click(R.id.ID_DButtonCreate);
    click(R.id.ID_DButtonCreate); // OK
    assertEquals(0, s.scenarioList.getAdapter().getCount());
    // Deleting removes the name from the database, not only from the list.
    assertEquals(0, store.getScenarioNames().getCount());
  }

  @Test public void addFunctionStepsAndADelay() throws Exception
  {
    store.insertScenario("Movie night");
    Config_IR_Scenario_Keys k = keys("Movie night");
    // Spinner positions 0 and 2 give POWER and MUTE of the seeded remote.
    addFunction(k, 0);
    addFunction(k, 2);
    // "180" is refused and the delay dialog stays open, as is the too-long number next.
    addDelay(k, "180");
    assertTrue(dialog().isShowing());
    addDelay(k, "99999999999");
    assertTrue(dialog().isShowing());
    addDelay(k, "30");
    // Delay rows store "Warm Up" and "Delay" in the room and remote columns and "UserCmd" as code
    // set; the list omits the code set column.
    assertEquals(List.of(TV + "POWER|801", TV + "MUTE|801", "Warm Up|Delay|30|UserCmd"), steps("Movie night"));
    assertEquals(List.of(TV + "POWER", TV + "MUTE", "Warm Up|Delay|30"), shown(k.keyList));
  }

  static void touch(View list, int action, float x, float y)
  { list.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0)); }

  @Test public void dragTheDelayToTheTopEditAKeyAndDeleteAStep() throws Exception
  {
    store.saveScenarioRow(new String[] { null, "Movie night", HALL, REMOTE, "POWER", "801" });
    store.saveScenarioRow(new String[] { null, "Movie night", HALL, REMOTE, "VOLUME UP", "801" });
    store.saveScenarioRow(new String[] { null, "Movie night", "Warm Up", "Delay", "30", "UserCmd" });
    Config_IR_Scenario_Keys k = keys("Movie night");
    ListView list = k.keyList;
    assertEquals(3, shown(list).size());

    View handle = list.getChildAt(2).findViewById(R.id.sort);
    float top = list.getChildAt(0).getTop() + 20, last = list.getChildAt(2).getTop() + 20;
    // Down on the third row's handle, then move and release at the first row's height, drags the
    // delay to the top; 20 px below each row's top keeps the point inside that row.
    touch(list, MotionEvent.ACTION_DOWN, handle.getLeft() + 5, last);
    touch(list, MotionEvent.ACTION_MOVE, 10, top);
    touch(list, MotionEvent.ACTION_UP, 10, top);
    // The new order is written to the database as well as shown.
    assertEquals(List.of("Warm Up|Delay|30|UserCmd", TV + "POWER|801", TV + "VOLUME UP|801"), steps("Movie night"));
    assertEquals(List.of("Warm Up|Delay|30", TV + "POWER", TV + "VOLUME UP"), shown(list));

    // after a drag the first long press reloads the list; the next one offers Edit and Delete
    assertTrue(k.orderChanged);
    // This first long press after a drag only reloads the list and clears orderChanged.
    longClick(list, 2);
    assertFalse(k.orderChanged);
    longClick(list, 2);
    click(R.id.ID_DButtonClose); // Edit
    // Edit preselects the row's room, remote and key; the spinners fill asynchronously, so it
    // waits.
    assertTrue(pump(() -> "VOLUME UP".equals(k.functionSpinner.getSelectedItem()), 5000));
    assertEquals(HALL + REMOTE, "" + k.roomSpinner.getSelectedItem() + k.remoteSpinner.getSelectedItem());
    // Position 2 is MUTE; saving replaces the key in the same row, the third one after the drag.
    k.functionSpinner.setSelection(2);
    click(R.id.ID_DButtonCreate);
    assertEquals(TV + "MUTE|801", steps("Movie night").get(2));

    // Row 1 is POWER after the drag, so deleting it leaves the delay and MUTE.
    longClick(list, 1);
    click(R.id.ID_DButtonCreate); // Delete
    click(R.id.ID_DButtonCreate); // OK
    assertEquals(List.of("Warm Up|Delay|30|UserCmd", TV + "MUTE|801"), steps("Movie night"));
    assertEquals(List.of("Warm Up|Delay|30", TV + "MUTE"), shown(list));
  }

  @Test public void aScheduledGroupScenarioSendsTheKeysToTheRoomsBlaster() throws Exception
  {
    store.saveScenarioRow(new String[] { null, "Movie night", HALL, REMOTE, "POWER", "801" });
    store.saveScenarioRow(new String[] { null, "Movie night", "Warm Up", "Delay", "1", "UserCmd" });
    store.saveScenarioRow(new String[] { null, "Movie night", HALL, REMOTE, "MUTE", "801" });
    // Group Party holds the IR scenario Movie night; the blank field is stored as given.
    new GroupScenarioStore(RuntimeEnvironment.getApplication()).insert(new String[] { null, "Party", "IR Scenario", " ", "Movie night" });
    Config_Scheduler_Activity s = admin(MainActivity.MENU_SCHEDULER, Config_Scheduler_Activity.class);
    Spinner stored = (Spinner) s.findViewById(R.id.Spin_StoredFavNames);
    // The stored-entries spinner shows None once loaded, before Party exists.
    assertTrue(pump(() -> stored.getAdapter() != null && "None".equals(stored.getSelectedItem()), 30000));
    s.saveButton.performClick();
    s.findViewById(R.id.ConfigSch_Button_DateChoose).performClick();
    DateTimePicker.DateTimePicker picker = (DateTimePicker.DateTimePicker) dialog().findViewById(R.id.DateTimePicker);
    ((DatePicker) picker.getChildAt(0)).updateDate(2027, 0, 15);
    click(R.id.SetDateTime);
    ((Spinner) s.findViewById(R.id.Spin_Sch_Repeat)).setSelection(1);
    s.findViewById(R.id.ConfigSch_Day_Monday).performClick();
    pump(() -> false, 300);
    s.saveButton.performClick();
    // Party appears in the stored spinner only after the save went through the hub scheduler.
    assertTrue(pump(() -> "Party".equals(stored.getSelectedItem()), 60000));

    // Each key step carries the "7" from Hall's blaster row, the blaster address and the hex of
    // the decrypted frame; the delay step carries its name and seconds. Equality with played()
    // shows the app decrypted and unzipped the stored codes.
    assertEquals(List.of("7," + BLASTER_ID + "," + IrCodec.toHex(played(0)) + ",null,null,null", "Delay,Warm Up,1,null,null,null",
        "7," + BLASTER_ID + "," + IrCodec.toHex(played(2)) + ",null,null,null"), scheduler.schedules.get("Party").steps);
    // Replaying the schedule sends only the two key frames, in scenario order; the delay sends
    // none.
    assertTrue(new ScheduleRunner(hub, scheduler).play("Party"));
    assertEquals(2, blaster.codes.size());
    assertArrayEquals(played(0), blaster.codes.get(0));
    assertArrayEquals(played(2), blaster.codes.get(1));
  }
}
