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
import android.widget.ListView;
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
import java.util.zip.GZIPOutputStream;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import java.util.ArrayList;
import java.util.List;

import ralvovo.remote.RemoteDao;
import ralvovo.remote.IrCodec;
import ralvovo.remote.ScenarioDao;
import stubs.IrBlasterStub;
import stubs.ScheduleRunner;
import stubs.SchedulerService;

@RunWith(RobolectricTestRunner.class)
public class IrScenarioTest
{
  static final String BLASTER_ID = "IRB0000000000001";
  final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();
  static final String[] KEYS = { "POWER", "VOLUME UP", "MUTE" };
  static final SchedulerService scheduler = new SchedulerService();
  static final IrBlasterStub blaster = new IrBlasterStub();
  ScenarioDao store;

  @BeforeClass public static void up() throws Exception { startStandIns(); hub.services.add(scheduler); hub.add(BLASTER_ID, blaster); }
  @AfterClass public static void down() { stopStandIns(); }

  /** the durations of a key of the stored remote */
  static short[] durations(int key) { return new short[] { 0x156, 0xab, (short) (0x15 + key), 0x40 }; }

  /** a key's code as the blaster plays it: repeat 1, 0, the durations, packed */
  static byte[] played(int key)
  {
    short[] d = durations(key), codes = new short[d.length + 2];
    codes[0] = 1;
    System.arraycopy(d, 0, codes, 2, d.length);
    return ShortPacker.packShorts(codes);
  }

  /** a key's code as the IR code server gives it: gzip of the hex durations, encrypted with the IR data key */
  static byte[] stored(int key) throws Exception
  {
    StringBuilder hex = new StringBuilder();
    for (short d : durations(key)) hex.append(String.format("%04x ", d));
    ByteArrayOutputStream zipped = new ByteArrayOutputStream();
    try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) { gzip.write(hex.toString().trim().getBytes("UTF-8")); }
    Cipher cipher = Cipher.getInstance(Constants.CIPHER_TRANSFORMATION);
    cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Constants.keyTableA, Constants.keyTableB), new IvParameterSpec(Constants.CIPHER_IV));
    return cipher.doFinal(zipped.toByteArray());
  }

  /** room Hall with an IR blaster and a stored TV remote (model 801) with three keys */
  @Before public void rooms() throws Exception
  {
    scheduler.schedules.clear();
    blaster.codes.clear();
    session();
    pointSettingsHere();
    RoomStore rooms = new RoomStore(RuntimeEnvironment.getApplication());
    rooms.saveRoom(new String[] { null, "Hall", "255", null, null, null, null, null });
    rooms.saveRoom(new String[] { null, "Hall", "7", BLASTER_ID, null, null, null, null });
    RemoteDao remotes = new RemoteDao(RuntimeEnvironment.getApplication());
    remotes.saveRemote(new String[] { null, "Hall", "Alpha Vision", "8", "801" });
    for (int i = 0; i < KEYS.length; i++)
      remotes.saveRawData(new String[] { null, "" + (33 + i), "801", KEYS[i], null, null, null, null, "1", null, null, null, null, null },
          new byte[][] { stored(i), null, null, null });
    store = new ScenarioDao(RuntimeEnvironment.getApplication());
  }

  @After public void close()
  {
    for (int i = opened.size() - 1; i >= 0; i--) opened.get(i).pause().stop().destroy();
  }

  private <T extends Activity> T open(Class<T> type, Intent intent) throws Exception
  {
    ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
    opened.add(controller);
    pump(() -> false, 200);
    return controller.get();
  }

  private Config_IR_Scenario_Keys keys(String scenario) throws Exception
  { return open(Config_IR_Scenario_Keys.class, new Intent(RuntimeEnvironment.getApplication(), Config_IR_Scenario_Keys.class).putExtra("ScenName", scenario)); }

  static Dialog dialog() { return ShadowDialog.getLatestDialog(); }
  static void click(int id) { dialog().findViewById(id).performClick(); }

  /** the rows of the scenario as room|remote|key|code set */
  List<String> steps(String scenario)
  {
    List<String> rows = new ArrayList<String>();
    Cursor c = store.getScenarioRows(scenario);
    for (boolean ok = c.moveToFirst(); ok; ok = c.moveToNext())
      rows.add(c.getString(2) + "|" + c.getString(3) + "|" + c.getString(4) + "|" + c.getString(5));
    c.close();
    return rows;
  }

  /** what the list shows, row by row, its text views joined by | */
  static List<String> shown(ListView list) throws Exception
  {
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
    shadowOf(k).clickMenuItem(R.id.menu_newtask);
    assertTrue(pump(() -> k.functionSpinner.getAdapter() != null && k.functionSpinner.getAdapter().getCount() == 3, 5000));
    k.functionSpinner.setSelection(key);
    click(R.id.ID_DButtonCreate);
  }

  static void addDelay(Config_IR_Scenario_Keys k, String seconds)
  {
    shadowOf(k).clickMenuItem(R.id.menu_refresh);
    k.nameInput.setText(seconds);
    click(R.id.ID_DButtonCreate);
  }

  /** the home screen with a live hub link; the admin menu item opens its screen after the admin password */
  private <T extends Activity> T admin(int item, Class<T> type) throws Exception
  {
    DeviceConnection.connected = false; // left over from an earlier test's link
    MainActivity home = open(MainActivity.class, new Intent());
    assertTrue(pump(() -> DeviceConnection.connected, 30000));
    home.onOptionsItemSelected(new RoboMenuItem(item));
    home.passwordField.setText(ADMIN);
    home.authDialog.findViewById(R.id.admin_ok).performClick();
    Intent next = shadowOf(home).getNextStartedActivity();
    assertEquals(type.getName(), next.getComponent().getClassName());
    return open(type, next);
  }

  @Test public void addAScenarioFromTheAdminMenuAndRefuseShortNames() throws Exception
  {
    Config_IR_Scenario s = admin(MainActivity.MENU_IR_SCENARIO, Config_IR_Scenario.class);

    shadowOf(s).clickMenuItem(R.id.menu_newtask);
    s.nameInput.setText(" Tvon ");
    click(R.id.ID_DButtonCreate);
    assertTrue(dialog().isShowing());
    assertEquals(0, s.scenarioList.getAdapter().getCount());
    s.nameInput.setText("Movie night");
    click(R.id.ID_DButtonCreate);
    assertFalse(dialog().isShowing());
    assertEquals(List.of("Movie night|0"), shown(s.scenarioList));

    store.saveScenarioRow(new String[] { null, "Movie night", "Warm Up", "Delay", "5", "UserCmd" });
    shadowOf(s).clickMenuItem(R.id.menu_refresh);
    assertEquals(List.of("Movie night|1"), shown(s.scenarioList));
    s.scenarioList.performItemClick(s.scenarioList.getChildAt(0), 0, 0);
    Intent next = shadowOf(s).getNextStartedActivity();
    assertEquals(Config_IR_Scenario_Keys.class.getName(), next.getComponent().getClassName());
    assertEquals("Movie night", next.getStringExtra("ScenName"));
  }

  @Test public void renameThenDeleteAfterTheConfirmation() throws Exception
  {
    store.insertScenario("Movie night");
    store.saveScenarioRow(new String[] { null, "Movie night", "Warm Up", "Delay", "5", "UserCmd" });
    Config_IR_Scenario s = open(Config_IR_Scenario.class, new Intent());
    longClick(s.scenarioList, 0);
    assertEquals(View.GONE, s.nameInput.getVisibility());
    click(R.id.ID_DButtonClose); // Rename
    assertEquals("Rename - Movie night", shadowOf(dialog()).getTitle().toString());
    s.nameInput.setText("Film");
    click(R.id.ID_DButtonCreate);
    assertTrue(dialog().isShowing());
    s.nameInput.setText("Cinema time");
    click(R.id.ID_DButtonCreate);
    assertEquals(List.of("Cinema time|1"), shown(s.scenarioList));
    assertEquals(1, steps("Cinema time").size());

    longClick(s.scenarioList, 0);
    click(R.id.ID_DButtonCreate); // Delete
    assertEquals("Cinema time-Delete it?", shadowOf(dialog()).getTitle().toString());
    click(R.id.ID_DButtonClose);
    assertEquals(1, s.scenarioList.getAdapter().getCount());
    longClick(s.scenarioList, 0);
    click(R.id.ID_DButtonCreate);
    click(R.id.ID_DButtonCreate); // OK
    assertEquals(0, s.scenarioList.getAdapter().getCount());
    assertTrue(store.getScenarioNames().getCount() == 0);
  }

  @Test public void addFunctionStepsAndADelay() throws Exception
  {
    store.insertScenario("Movie night");
    Config_IR_Scenario_Keys k = keys("Movie night");
    assertEquals("Movie night Keys List", k.getActionBar().getTitle());
    addFunction(k, 0);
    addFunction(k, 2);
    addDelay(k, "180");
    assertTrue(dialog().isShowing());
    addDelay(k, "30");
    assertEquals(List.of("Hall|TV - Alpha Vision|POWER|801", "Hall|TV - Alpha Vision|MUTE|801", "Warm Up|Delay|30|UserCmd"), steps("Movie night"));
    assertEquals(List.of("Hall|TV - Alpha Vision|POWER", "Hall|TV - Alpha Vision|MUTE", "Warm Up|Delay|30"), shown(k.keyList));
  }

  static void touch(View list, int action, float x, float y)
  {
    long t = SystemClock.uptimeMillis();
    list.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
  }

  @Test public void dragTheDelayToTheTopEditAKeyAndDeleteAStep() throws Exception
  {
    store.saveScenarioRow(new String[] { null, "Movie night", "Hall", "TV - Alpha Vision", "POWER", "801" });
    store.saveScenarioRow(new String[] { null, "Movie night", "Hall", "TV - Alpha Vision", "VOLUME UP", "801" });
    store.saveScenarioRow(new String[] { null, "Movie night", "Warm Up", "Delay", "30", "UserCmd" });
    Config_IR_Scenario_Keys k = keys("Movie night");
    ListView list = k.keyList;
    assertEquals(3, shown(list).size());

    View handle = list.getChildAt(2).findViewById(R.id.sort);
    View first = list.getChildAt(0), last = list.getChildAt(2);
    touch(list, MotionEvent.ACTION_DOWN, handle.getLeft() + handle.getWidth() / 2f, last.getTop() + last.getHeight() / 2f);
    touch(list, MotionEvent.ACTION_MOVE, 10, first.getTop() + first.getHeight() / 2f);
    touch(list, MotionEvent.ACTION_UP, 10, first.getTop() + first.getHeight() / 2f);
    List<String> dragged = List.of("Warm Up|Delay|30|UserCmd", "Hall|TV - Alpha Vision|POWER|801", "Hall|TV - Alpha Vision|VOLUME UP|801");
    assertEquals(dragged, steps("Movie night"));
    assertEquals(List.of("Warm Up|Delay|30", "Hall|TV - Alpha Vision|POWER", "Hall|TV - Alpha Vision|VOLUME UP"), shown(list));

    // after a drag the first long press reloads the list; the next one offers Edit and Delete
    assertTrue(k.loading);
    longClick(list, 2);
    assertFalse(k.loading);
    longClick(list, 2);
    click(R.id.ID_DButtonClose); // Edit
    assertTrue(pump(() -> "VOLUME UP".equals(k.functionSpinner.getSelectedItem()), 5000));
    assertEquals("Hall", k.roomSpinner.getSelectedItem());
    assertEquals("TV - Alpha Vision", k.remoteSpinner.getSelectedItem());
    k.functionSpinner.setSelection(2);
    click(R.id.ID_DButtonCreate);
    assertEquals("Hall|TV - Alpha Vision|MUTE|801", steps("Movie night").get(2));

    longClick(list, 1);
    click(R.id.ID_DButtonCreate); // Delete
    assertEquals("Confirm delete", shadowOf(dialog()).getTitle().toString());
    click(R.id.ID_DButtonCreate); // OK
    assertEquals(List.of("Warm Up|Delay|30|UserCmd", "Hall|TV - Alpha Vision|MUTE|801"), steps("Movie night"));
    assertEquals(List.of("Warm Up|Delay|30", "Hall|TV - Alpha Vision|MUTE"), shown(list));
  }

  @Test public void aScheduledGroupScenarioSendsTheKeysToTheRoomsBlaster() throws Exception
  {
    store.saveScenarioRow(new String[] { null, "Movie night", "Hall", "TV - Alpha Vision", "POWER", "801" });
    store.saveScenarioRow(new String[] { null, "Movie night", "Warm Up", "Delay", "1", "UserCmd" });
    store.saveScenarioRow(new String[] { null, "Movie night", "Hall", "TV - Alpha Vision", "MUTE", "801" });
    new DevicePanelHelper(RuntimeEnvironment.getApplication()).insert(new String[] { null, "Party", "IR Scenario", " ", "Movie night" });
    Config_Scheduler_Activity s = admin(MainActivity.MENU_SCHEDULER, Config_Scheduler_Activity.class);
    android.widget.Spinner stored = (android.widget.Spinner) s.findViewById(R.id.Spin_StoredFavNames);
    assertTrue(pump(() -> stored.getAdapter() != null && "None".equals(stored.getSelectedItem()), 30000));
    s.saveButton.performClick();
    s.findViewById(R.id.ConfigSch_Button_DateChoose).performClick();
    DateTimePicker.DateTimePicker_2 picker = (DateTimePicker.DateTimePicker_2) dialog().findViewById(R.id.DateTimePicker);
    ((android.widget.DatePicker) picker.getChildAt(0)).updateDate(2027, 0, 15);
    click(R.id.SetDateTime);
    ((android.widget.Spinner) s.findViewById(R.id.Spin_Sch_Repeat)).setSelection(1);
    s.findViewById(R.id.ConfigSch_Day_Monday).performClick();
    pump(() -> false, 300);
    s.saveButton.performClick();
    assertTrue(pump(() -> "Party".equals(stored.getSelectedItem()), 60000));

    List<String> steps = scheduler.schedules.get("Party").steps;
    assertEquals(List.of("7," + BLASTER_ID + "," + IrCodec.toHex(played(0)) + ",null,null,null", "Delay,Warm Up,1,null,null,null",
        "7," + BLASTER_ID + "," + IrCodec.toHex(played(2)) + ",null,null,null"), steps);
    assertTrue(new ScheduleRunner(hub, scheduler).play("Party"));
    assertEquals(2, blaster.codes.size());
    assertArrayEquals(played(0), blaster.codes.get(0));
    assertArrayEquals(played(2), blaster.codes.get(1));
  }
}
