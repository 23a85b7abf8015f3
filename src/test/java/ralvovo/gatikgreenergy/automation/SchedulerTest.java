package ralvovo.gatikgreenergy.automation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static ralvovo.gatikgreenergy.automation.AppTestSupport.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TimePicker;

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

import java.util.ArrayList;
import java.util.List;

import DateTimePicker.DateTimePicker;
import stubs.SchedulerService;

@RunWith(RobolectricTestRunner.class)
public class SchedulerTest
{
  /**
   * Static because the hub keeps it across tests; link() empties its schedules so each test starts
   * with none stored.
   */
  static final SchedulerService scheduler = new SchedulerService();
  ActivityController<MainActivity> home;
  /**
   * Set only by open; JUnit makes a new instance per test, so it stays null until a screen is
   * opened.
   */
  ActivityController<? extends Activity> screen;

  @BeforeClass public static void up() throws Exception { startStandIns(); hub.services.add(scheduler); }
  @AfterClass public static void down() { stopStandIns(); }

  @Before public void link() throws Exception
  {
    scheduler.schedules.clear();
    hub.received.clear();
    session();
    pointSettingsHere();
    home = Robolectric.buildActivity(MainActivity.class).setup();
    // Waits up to 30 s for the link to the hub before any screen is used.
    assertTrue(pump(() -> DeviceConnection.connected, 30000));
    // let the link's first AppLog be answered, so no reply of the hub's own runs into the screen's
    assertTrue(pump(() -> !hub.frames("SR AppLog").isEmpty(), 10000));
    // The condition never holds, so this call only lets a further second pass for the hub's early
    // replies.
    pump(() -> false, 1000);
  }

  @After public void close()
  {
    // The admin screen goes down before MainActivity, the reverse of the order they were built in.
    if (screen != null) screen.pause().stop().destroy();
    home.pause().stop().destroy();
  }

  /** opens an admin menu item after the admin password */
  <T extends Activity> T open(int item, Class<T> type) throws Exception
  {
    MainActivity h = home.get();
    h.onOptionsItemSelected(new RoboMenuItem(item));
    h.passwordField.setText(ADMIN);
    h.authDialog.findViewById(R.id.admin_ok).performClick();
    // The menu only records the intent under Robolectric, so the test checks its target class and
    // then builds that activity itself from the same intent, keeping its extras.
    Intent intent = shadowOf(h).getNextStartedActivity();
    assertEquals(type.getName(), intent.getComponent().getClassName());
    ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
    screen = c;
    pump(() -> false, 300);
    return c.get();
  }

  /** a room Hall with favourite Evening, and group scenario Party: a 1 s delay, then Evening */
  static void storeParty()
  {
    // Only the room name and the 255 are filled; the other columns are left null.
    new RoomStore(RuntimeEnvironment.getApplication()).saveRoom(new String[] { null, "Hall", "255", null, null, null, null, null });
    SQLiteDatabase db = new AutomationDbHelper(RuntimeEnvironment.getApplication()).getWritableDb();
    // These values come back verbatim in the hub frame for the favourite step: Device_Id 3, the
    // Zigbee id, then the four commands ON, 50, 0, 1.
    db.execSQL("INSERT INTO FavoritesDetails(Room_Name,Fav_Name,Device_Id,Zigbee_Id,Cmd_1,Cmd_2,Cmd_3,Cmd_4) VALUES ('Hall','Evening','3','0123456789ABCDEF','ON','50','0','1')");
    db.close();
  }

  /**
   * Joins columns 2, 3 and 4 of each row with '|' in cursor order, e.g. "Warm Up|Delay|30"; no
   * rows gives an empty list because moveToFirst is false.
   */
  static List<String> steps(String name)
  {
    List<String> rows = new ArrayList<String>();
    Cursor c = new GroupScenarioStore(RuntimeEnvironment.getApplication()).queryByName(name);
    for (boolean ok = c.moveToFirst(); ok; ok = c.moveToNext()) rows.add(c.getString(2) + "|" + c.getString(3) + "|" + c.getString(4));
    c.close();
    return rows;
  }

  /**
   * The dialog most recently shown, so each helper acts on whatever dialog the last click opened.
   */
  static Dialog dialog() { return ShadowDialog.getLatestDialog(); }

  static void touch(View list, int action, float x, float y)
  {
    long t = SystemClock.uptimeMillis();
    // Down time and event time are both now, with meta state 0; x and y are in the list's own
    // coordinates.
    list.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
  }

  static void addDelay(Config_GroupScenario_List g, String seconds)
  {
    // Saving can be refused, in which case the delay dialog stays open with nothing stored.
    g.findViewById(R.id.GrpScen_AddDelay).performClick();
    g.delayInput.setText(seconds);
    dialog().findViewById(R.id.ID_DButtonSave).performClick();
  }

  @Test public void groupScenarioStepsFollowEditsDragAndDelete() throws Exception
  {
    // Seeds the Hall room and its Evening favourite; this method stores no steps, so Party starts
    // empty.
    storeParty();
    Config_GroupScenario_List g = open(MainActivity.MENU_GROUP_SCENARIO, Config_GroupScenario_List.class);
    g.nameInput.setText("Party");
    g.findViewById(R.id.GrpScen_Open).performClick();
    addDelay(g, "150");
    // A delay of 150 is refused: the dialog is still up and no step is stored, so it is dismissed
    // by hand before 30 is tried.
    assertTrue(dialog().isShowing());
    assertEquals(0, steps("Party").size());
    dialog().dismiss();
    addDelay(g, "30");
    g.findViewById(R.id.GrpScen_AddStep).performClick();
    // Waits for the value spinner to be filled from the favourites and land on Evening.
    pump(() -> "Evening".equals(g.valueSpinner.getSelectedItem()), 3000);
    dialog().findViewById(R.id.ID_DButtonSave).performClick();
    assertEquals(List.of("Warm Up|Delay|30", "Room Favourite|Hall|Evening"), steps("Party"));

    // drag the second row by its handle onto the first
    pump(() -> g.stepList.getChildCount() == 2, 3000);
    View handle = g.stepList.getChildAt(1).findViewById(R.id.sort);
    View first = g.stepList.getChildAt(0);
    View second = g.stepList.getChildAt(1);
    // The press is at the centre of the second row's sort handle, and the move and release are
    // over the first row's centre, so row 1 is dropped at position 0 and the store's order must
    // follow.
    touch(g.stepList, MotionEvent.ACTION_DOWN, handle.getLeft() + handle.getWidth() / 2f, second.getTop() + second.getHeight() / 2f);
    touch(g.stepList, MotionEvent.ACTION_MOVE, 10, first.getTop() + first.getHeight() / 2f);
    touch(g.stepList, MotionEvent.ACTION_UP, 10, first.getTop() + first.getHeight() / 2f);
    assertTrue(g.orderChanged);
    assertEquals(List.of("Room Favourite|Hall|Evening", "Warm Up|Delay|30"), steps("Party"));

    // edit the delay, now the second row
    g.stepList.getOnItemLongClickListener().onItemLongClick(g.stepList, second, 1, 0);
    dialog().findViewById(R.id.GrpScen_Edit).performClick();
    // The edit dialog comes up holding the step's current seconds.
    assertEquals("30", g.delayInput.getText().toString());
    g.delayInput.setText("45");
    dialog().findViewById(R.id.ID_DButtonSave).performClick();
    assertEquals(List.of("Room Favourite|Hall|Evening", "Warm Up|Delay|45"), steps("Party"));

    // delete the favourite step
    g.stepList.getOnItemLongClickListener().onItemLongClick(g.stepList, first, 0, 0);
    dialog().findViewById(R.id.GrpScen_Delete).performClick();
    assertEquals(List.of("Warm Up|Delay|45"), steps("Party"));
    // The list is refreshed as well as the store: one row remains.
    assertEquals(1, g.stepList.getAdapter().getCount());
  }

  /** a new schedule of Party: the date from the picker, days Mon and Fri, repeat 3, enabled */
  Config_Scheduler_Activity fillNewSchedule(boolean withDate, int repeat) throws Exception
  {
    storeParty();
    GroupScenarioStore groups = new GroupScenarioStore(RuntimeEnvironment.getApplication());
    // Party gets a 1 s delay and then the Hall Evening favourite, the order the hub frames must
    // follow.
    groups.insert(new String[] { null, "Party", "Warm Up", "Delay", "1" });
    groups.insert(new String[] { null, "Party", "Room Favourite", "Hall", "Evening" });
    Config_Scheduler_Activity s = open(MainActivity.MENU_SCHEDULER, Config_Scheduler_Activity.class);
    Spinner stored = (Spinner) s.findViewById(R.id.Spin_StoredFavNames);
    // Waits until the stored-schedules spinner is loaded and shows None, since the stub holds no
    // schedule yet.
    assertTrue(pump(() -> stored.getAdapter() != null && "None".equals(stored.getSelectedItem()), 10000));
    // With None picked this press starts a new schedule; the next press is the one that sends it.
    s.saveButton.performClick();
    // Without a date the form is left incomplete, which the refusal test relies on.
    if (withDate) chooseDate(s, 0, 15);
    ((Spinner) s.findViewById(R.id.Spin_Sch_Repeat)).setSelection(repeat);
    s.findViewById(R.id.ConfigSch_Day_Monday).performClick();
    s.findViewById(R.id.ConfigSch_Day_Friday).performClick();
    pump(() -> false, 300);
    return s;
  }

  static void chooseDate(Config_Scheduler_Activity s, int month, int day)
  {
    s.findViewById(R.id.ConfigSch_Button_DateChoose).performClick();
    // Child 0 of the picker is the date picker and child 1 the time picker, the order they are
    // added in.
    DateTimePicker picker = (DateTimePicker) dialog().findViewById(R.id.DateTimePicker);
    ((DatePicker) picker.getChildAt(0)).updateDate(2027, month, day);
    ((TimePicker) picker.getChildAt(1)).setHour(7);
    ((TimePicker) picker.getChildAt(1)).setMinute(30);
    // The month is zero-based: month 0, day 15 shows as "Jan/15/2027  7:30" and is sent as
    // 2027-1-15.
    dialog().findViewById(R.id.SetDateTime).performClick();
  }

  @Test public void newScheduleReachesTheHubStepByStepAndIsListed() throws Exception
  {
    Config_Scheduler_Activity s = fillNewSchedule(true, 3);
    assertEquals("Party", s.scenarioName);
    assertEquals("Jan/15/2027  7:30", s.dateTimeInput.getText().toString());
    // a last step whose room favourite has no entries: it sends nothing, and the save still ends
    new GroupScenarioStore(RuntimeEnvironment.getApplication()).insert(new String[] { null, "Party", "Room Favourite", "Hall", "Empty" });
    s.saveButton.performClick();
    Spinner stored = (Spinner) s.findViewById(R.id.Spin_StoredFavNames);
    // On failure the message lists everything the hub received; Party is picked once the saved
    // list is reloaded.
    assertTrue(String.valueOf(hub.received), pump(() -> "Party".equals(stored.getSelectedItem()), 30000));
    assertTrue(pump(() -> !s.progressDialog.isShowing(), 3000));
    List<String> sent = hub.frames("Schd:AddFav,Party");
    // Monday is bit 4 and Friday bit 8: (1 | 16) << 4 = 272 = 0x110, so with repeat 3 the sent
    // value is 275 and the tail reads ",2027-1-15,7:30:00,275,0".
    int days = (1 | 1 << 4) << 4;
    String tail = ",2027-1-15,7:30:00," + (3 | days) + ",0";
    // The delay step is sent as Delay, Warm Up, the seconds and three nulls; the favourite step as
    // device id, Zigbee id and its four commands. The Empty step adds no frame, so there are
    // exactly two.
    assertEquals(List.of("SR Schd:AddFav,Party,Delay,Warm Up,1,null,null,null" + tail,
        "SR Schd:AddFav,Party,3,0123456789ABCDEF,ON,50,0,1" + tail), sent);

    // a second schedule: "None" clears the pick, Add/Edit starts a new one for group scenario Dinner
    new GroupScenarioStore(RuntimeEnvironment.getApplication()).insert(new String[] { null, "Dinner", "Warm Up", "Delay", "2" });
    // The hub's details of the picked schedule come back in its own form, year-month-day and
    // seconds.
    assertTrue(pump(() -> s.dateTimeInput.getText().toString().equals("2027-1-15 7:30:00"), 10000));
    // None is the last spinner item.
    stored.setSelection(stored.getAdapter().getCount() - 1);
    pump(() -> false, 300);
    s.saveButton.performClick();
    Spinner views = (Spinner) s.findViewById(R.id.Spin_ViewNames);
    views.setSelection(((android.widget.ArrayAdapter) views.getAdapter()).getPosition("Dinner"));
    // Month 1, day 1 is February 1st, sent as 2027-2-1.
    chooseDate(s, 1, 1);
    pump(() -> "Dinner".equals(s.scenarioName), 3000);
    s.saveButton.performClick();
    // Three items once Dinner is saved: Party, Dinner, and None last.
    assertTrue(pump(() -> stored.getAdapter().getCount() == 3, 30000));
    assertEquals(List.of("Party", "Dinner", "None"), List.of(stored.getItemAtPosition(0), stored.getItemAtPosition(1), stored.getItemAtPosition(2)));
    // Repeat 3 and Monday and Friday are still set on the screen from Party, so Dinner is sent
    // with the same 275.
    assertEquals(List.of("SR Schd:AddFav,Dinner,Delay,Warm Up,2,null,null,null,2027-2-1,7:30:00," + (3 | days) + ",0"),
        hub.frames("Schd:AddFav,Dinner"));
  }

  /** the hub holds schedule Party; the screen picks it */
  Config_Scheduler_Activity pickStored() throws Exception
  {
    storeParty();
    new GroupScenarioStore(RuntimeEnvironment.getApplication()).insert(new String[] { null, "Party", "Warm Up", "Delay", "1" });
    SchedulerService.Schedule party = new SchedulerService.Schedule();
    // Repeat 2 | 0x110 = 274: the low bits give repeat 2 and bits 0x10 and 0x100 give Monday and
    // Friday; status 1.
    party.date = "2027-1-15"; party.time = "7:30:00"; party.repeat = "" + (2 | 0x110); party.status = "1";
    scheduler.schedules.put("Party", party);
    Config_Scheduler_Activity s = open(MainActivity.MENU_SCHEDULER, Config_Scheduler_Activity.class);
    // The screen loads the schedule from the stub service, and its details show once the hub
    // answers.
    assertTrue(pump(() -> s.dateTimeInput.getText().toString().equals("2027-1-15 7:30:00"), 10000));
    pump(() -> false, 300);
    return s;
  }

  @Test public void pickedScheduleFillsInFromTheHub() throws Exception
  {
    Config_Scheduler_Activity s = pickStored();
    assertEquals("Party", s.selectedScheduleName);
    // The 0x110 bits of 274 come back as the Monday and Friday boxes, and its low bits 2 as repeat
    // position 2.
    assertTrue(((android.widget.CheckBox) s.findViewById(R.id.ConfigSch_Day_Monday)).isChecked());
    assertTrue(((android.widget.CheckBox) s.findViewById(R.id.ConfigSch_Day_Friday)).isChecked());
    assertFalse(((android.widget.CheckBox) s.findViewById(R.id.ConfigSch_Day_Tuesday)).isChecked());
    assertEquals(2, ((Spinner) s.findViewById(R.id.Spin_Sch_Repeat)).getSelectedItemPosition());
    assertEquals(1, ((Spinner) s.findViewById(R.id.Spin_Sch_Status)).getSelectedItemPosition());
  }

  @Test public void changeThenDeleteAfterConfirmation() throws Exception
  {
    Config_Scheduler_Activity s = pickStored();
    // This press opens the picked schedule for change; the next one, after the status change,
    // sends the update.
    s.saveButton.performClick();
    pump(() -> false, 300);
    ((Spinner) s.findViewById(R.id.Spin_Sch_Status)).setSelection(0);
    pump(() -> s.statusIndex == 0, 3000);
    // Counts taken before the update, so the waits below see only new list and detail requests.
    int lists = hub.frames("Schd:GetList").size(), infos = hub.frames("Schd:GetInfo").size();
    s.saveButton.performClick();
    assertTrue(pump(() -> text(s, R.string.STR_Toast_UpdateOK).equals(lastToast()), 10000));
    assertEquals("0", scheduler.schedules.get("Party").status);
    // Only the status changed; repeat keeps 274.
    assertEquals("" + (2 | 0x110), scheduler.schedules.get("Party").repeat);
    assertTrue(pump(() -> hub.frames("Schd:GetList").size() > lists, 10000));
    // the reloaded list picks Party again and asks its details: let that answer land first
    assertTrue(pump(() -> hub.frames("Schd:GetInfo").size() > infos, 10000));
    pump(() -> false, 1500);

    // Cancel deletes only after its confirmation dialog: nothing is sent before OK.
    s.cancelButton.performClick();
    assertEquals(0, hub.frames("Schd:DelFav").size());
    dialog().findViewById(R.id.DButtonOK).performClick();
    assertTrue(pump(() -> text(s, R.string.STR_Toast_DeleteOK).equals(lastToast()), 10000));
    assertTrue(scheduler.schedules.isEmpty());
    Spinner stored = (Spinner) s.findViewById(R.id.Spin_StoredFavNames);
    assertTrue(pump(() -> "None".equals(stored.getSelectedItem()), 10000));
  }

  @Test public void noDateOrNoRepeatIsRefusedAndNothingSent() throws Exception
  {
    Config_Scheduler_Activity s = fillNewSchedule(false, 2);
    s.saveButton.performClick();
    assertEquals(text(s, R.string.STR_Toast_InvalidDetails), lastToast());
    // The date is typed straight into the field; repeat position 0 is then refused as well.
    s.dateTimeInput.setText("Jan/15/2027  7:30");
    ((Spinner) s.findViewById(R.id.Spin_Sch_Repeat)).setSelection(0);
    pump(() -> s.repeatIndex == 0, 3000);
    s.saveButton.performClick();
    assertEquals(text(s, R.string.STR_Toast_InvalidDetails), lastToast());
    pump(() -> false, 500);
    // After a short wait, neither refused save has sent an AddFav frame.
    assertEquals(0, hub.frames("Schd:AddFav").size());
  }
}
