/*
 * Robolectric tests of ConfigRoom_Activity. They cover adding a room with devices found by a hub
 * scan, refusing bad ids, names and empty device choices, and panel counts with a panel test. They
 * also cover rename and delete with their effect on other tables, and Wi-Fi set-up of one device.
 * The HubStub gets a ScanService and five SetupDevice entries once per class. Tests that need the
 * hub build MainActivity first and pump until DeviceConnection reports connected. RoomStore keeps
 * one row per device index plus a 255 row that holds the room name. The @After method closes
 * whichever screens a test opened.
 */
package ralvovo.gatikgreenergy.automation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static ralvovo.gatikgreenergy.automation.AppTestSupport.*;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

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

import ralvovo.remote.RemoteDao;
import ralvovo.remote.ScenarioDao;
import stubs.ScanService;
import stubs.SetupDevice;

@RunWith(RobolectricTestRunner.class)
public class ConfigRoomTest
{
  static final String DIM1 = "00124B0001A1B2C1", DIM2 = "00124B0001A1B2C2", PANEL = "00124B00020000F1",
      CURTAIN = "00124b0003abcdef", BLASTER = "00124B0004000007";
  /**
   * Kept so tests can read what the device recorded: the panel's test count, and the SSID and
   * password sent to the other device.
   */
  static SetupDevice panel, blaster;

  @BeforeClass public static void up() throws Exception
  {
    startStandIns();
    hub.services.add(new ScanService());
    hub.add(DIM1, new SetupDevice(hub, DIM1, 1));
    hub.add(DIM2, new SetupDevice(hub, DIM2, 1));
    hub.add(CURTAIN, new SetupDevice(hub, CURTAIN, 5));
    hub.add(PANEL, panel = new SetupDevice(hub, PANEL, 0));
    hub.add(BLASTER, blaster = new SetupDevice(hub, BLASTER, 7));
  }
  @AfterClass public static void down() { stopStandIns(); }

  @Before public void settings() { session(); pointSettingsHere(); }

  private ActivityController<MainActivity> home;
  private ActivityController<ConfigRoom_Activity> room;

  /**
   * With linked true, the home screen is built first and the test waits for the hub connection
   * that the room screen's scans need. The 100 ms pump lets the room screen's start-up posts run.
   */
  private ConfigRoom_Activity open(boolean linked) throws Exception
  {
    if (linked) {
      home = Robolectric.buildActivity(MainActivity.class).setup();
      assertTrue(pump(() -> DeviceConnection.connected, 30000));
    }
    room = Robolectric.buildActivity(ConfigRoom_Activity.class).setup();
    // With a condition that is never true, pump just idles the looper for the whole 100 ms.
    pump(() -> false, 100);
    return room.get();
  }

  @org.junit.After public void close()
  {
    // The null checks cover tests that open only one screen; clearing the fields keeps a later
    // test from tearing a screen down twice.
    if (room != null) room.pause().stop().destroy();
    if (home != null) home.pause().stop().destroy();
    room = null;
    home = null;
  }

  private static void click(View v, int id) { v.findViewById(id).performClick(); }
  private static View screen(android.app.Activity a) { return a.getWindow().getDecorView(); }
  private static View view(Dialog dialog) { return dialog.getWindow().getDecorView(); }

  /**
   * 150 ms of idling lets the spinner's selection listener run before the test reads the screen.
   */
  private static void pick(Spinner spinner, int position) throws Exception
  { spinner.setSelection(position); pump(() -> false, 150); }

  // ticks a box (in edit mode), scans, picks the n-th device found, and returns the dialog
  private Dialog scanAndPick(ConfigRoom_Activity config, int box, int scan, int spinnerId, int found, int n) throws Exception
  {
    config.findViewById(box).performClick();
    Dialog dialog = ShadowDialog.getLatestDialog();
    click(view(dialog), scan);
    Spinner spinner = (Spinner) dialog.findViewById(spinnerId);
    // Waits until both the dialog's spinner and the activity's devices list hold the expected
    // count, so the hub's reply has reached both before a device is picked.
    assertTrue(pump(() -> spinner.getAdapter().getCount() == found && config.devices.size() == found, 10000));
    pick(spinner, n);
    return dialog;
  }

  private static void saveRoomRows(String name, String dimmerId)
  {
    // One 255 row with the room name, then rows 0 to 12; only row 1 gets dimmerId, so a room can
    // have one dimmer or no device at all.
    rooms().saveRoom(new String[] { null, name, "255", null, null, null, null, null });
    for (int i = 0; i < 13; i++)
      rooms().saveRoom(new String[] { null, name, "" + i, i == 1 ? dimmerId : null, null, null, null, null });
  }

  private static RoomStore rooms() { return new RoomStore(RuntimeEnvironment.getApplication()); }

  @Test public void addRoomWithAScannedDimmer() throws Exception
  {
    ConfigRoom_Activity config = open(true);
    // Pausing the home screen now lets restart().resume() at the end show that returning home
    // reloads the list.
    home.pause().stop();
    click(screen(config), R.id.ID_ButtonconfigRoomEdit);
    config.roomNameField.setText("Study");
    Dialog dialog = scanAndPick(config, R.id.ConfigRoom_CheckBox_Dimmer, R.id.DBton_DeviceSel_Scan, R.id.Spinner_DeviceIdSelect, 2, 1);
    // Exactly one scan frame for dimmers reached the hub.
    assertEquals(1, hub.frames("SR Scan:Dimmer").size());
    click(view(dialog), R.id.DBton_DeviceSel_Save);
    // The dialog's Save fills deviceConfigs in memory; the room reaches the database on the Edit
    // click that follows.
    assertEquals(DIM2, config.deviceConfigs[1][3]);
    click(screen(config), R.id.ID_ButtonconfigRoomEdit);
    assertEquals(text(config, R.string.STR_Toast_SaveSuccess), lastToast());
    assertEquals("Study", rooms().getRoomDetails("Study", "255")[1]);
    assertEquals(DIM2, rooms().getRoomDetails("Study", "1")[3]);
    assertNull(rooms().getRoomDetails("Study", "2")[3]);
    assertNull("no IR blaster in the room", rooms().getZigbeeIdForModule("Study", 7));
    home.restart().resume(); // the same home screen comes back
    assertEquals("Study", home.get().homeList.getExpandableListAdapter().getChild(0, 0));
  }

  @Test public void badIdsNamesAndNoDeviceAreRefused() throws Exception
  {
    saveRoomRows("Hall", null);
    ConfigRoom_Activity config = open(true);
    click(screen(config), R.id.ID_ButtonconfigRoomEdit);
    // no id picked: the placeholder is not 16 characters
    config.findViewById(R.id.ConfigRoom_CheckBox_Dimmer).performClick();
    // Without a scan, the selected id is the "No Device Found" placeholder, which has 15
    // characters, so Save is refused for its length.
    assertTrue(pump(() -> "No Device Found".equals(config.selectedDeviceId), 2000));
    click(view(ShadowDialog.getLatestDialog()), R.id.DBton_DeviceSel_Save);
    assertEquals(text(config, R.string.STR_Toast_DevIDInvalidLen), lastToast());
    click(view(ShadowDialog.getLatestDialog()), R.id.DBton_DeviceSel_Cancel);
    // Cancel leaves the box unticked, so no device is added.
    assertFalse(config.deviceCheckBoxes[1].isChecked());
    // a 16-character id that is not upper case hex
    Dialog dialog = scanAndPick(config, R.id.ConfigRoom_CheckBox_Curtain, R.id.DBton_DeviceSel_Scan, R.id.Spinner_DeviceIdSelect, 1, 0);
    click(view(dialog), R.id.DBton_DeviceSel_Save);
    assertEquals(text(config, R.string.STR_Toast_DevIDInvalidChar), lastToast());
    // The refused id leaves slot 5 empty.
    assertNull(config.deviceConfigs[5][3]);
    click(view(dialog), R.id.DBton_DeviceSel_Cancel);

    // A single letter between spaces is refused with the room-name toast.
    config.roomNameField.setText(" A ");
    click(screen(config), R.id.ID_ButtonconfigRoomEdit);
    assertEquals(text(config, R.string.STR_Toast_EnterRoomName), lastToast());
    config.roomNameField.setText("Porch");
    click(screen(config), R.id.ID_ButtonconfigRoomEdit);
    // A valid name with no box ticked is refused with the device toast.
    assertEquals(text(config, R.string.STR_Toast_SelectDevice), lastToast());
    // Ticking box 3 directly, without the dialog, gets past the device check, so the
    // duplicate-name check is reached.
    config.deviceCheckBoxes[3].setChecked(true);
    config.roomNameField.setText("Hall");
    click(screen(config), R.id.ID_ButtonconfigRoomEdit);
    assertEquals(text(config, R.string.STR_Text_NameExists), lastToast());
    // The duplicate save changed nothing: Hall is still the only room and its row 3 has no id.
    assertEquals(java.util.Arrays.asList("Hall"), rooms().getRoomNameList());
    assertNull(rooms().getRoomDetails("Hall", "3")[3]);
  }

  @Test public void addAPanelWithItsCountsAndTestIt() throws Exception
  {
    ConfigRoom_Activity config = open(true);
    click(screen(config), R.id.ID_ButtonconfigRoomEdit);
    config.roomNameField.setText("Den");
    Dialog dialog = scanAndPick(config, R.id.ConfigRoom_CheckBox_Panel, R.id.DBton_DevicePanel_Scan, R.id.Spinner_PanelIdSelect, 1, 0);
    // The counts are preset from the scanned panel: 7 keys and 1 fan.
    assertEquals("7", config.panelKeys.getText().toString());
    assertEquals("1", config.panelFans.getText().toString());
    click(view(dialog), R.id.DBton_DevicePanel_Test);
    // The test button sends a frame through the hub, which the panel's SetupDevice counts.
    assertTrue(pump(() -> panel.tests == 1, 10000));
    config.panelKeys.setText("6");
    config.panelFans.setText("2");
    click(view(dialog), R.id.DBton_DevicePanel_Save);
    click(screen(config), R.id.ID_ButtonconfigRoomEdit);
    String[] row = rooms().getRoomDetails("Den", "0");
    assertEquals(PANEL, row[3]);
    // Keys 6 and fans 2 are stored together as "62" in slot 4 of row 0.
    assertEquals("62", row[4]);
  }

  @Test public void renameCarriesTheNewNameEverywhere() throws Exception
  {
    saveRoomRows("Hall", DIM1);
    // Every table checked at the end gets a row naming Hall, so the rename can be seen in each.
    new RemoteDao(RuntimeEnvironment.getApplication()).saveRemote(new String[] { null, "Hall", "Brand", "1", "M1" });
    new ScenarioDao(RuntimeEnvironment.getApplication()).saveScenarioRow(new String[] { null, "Night", "Hall", "Brand", "Off", "1" });
    SQLiteDatabase db = new AutomationDbHelper(RuntimeEnvironment.getApplication()).getWritableDb();
    ContentValues fav = new ContentValues();
    fav.put("Room_Name", "Hall");
    db.insert("FavoritesDetails", null, fav);
    db.insert("ScenariosDetails", null, fav);
    db.close();

    // A rename needs no hub link.
    ConfigRoom_Activity config = open(false);
    // Position 1 is Hall; position 0 is the entry that remains once every room is gone.
    pick(config.roomSpinner, 1);
    // Loading Hall ticks box 1 from its dimmer row and leaves box 0 clear.
    assertTrue(config.deviceCheckBoxes[1].isChecked());
    assertFalse(config.deviceCheckBoxes[0].isChecked());
    click(screen(config), R.id.ID_ButtonconfigRoomEdit);
    config.roomNameField.setText("Lounge");
    click(screen(config), R.id.ID_ButtonconfigRoomEdit);
    assertEquals(text(config, R.string.STR_Toast_UpdateOK), lastToast());
    assertEquals(DIM1, rooms().getRoomDetails("Lounge", "1")[3]);
    // The old 255 row is gone, so the rename moves the rows rather than copying them.
    assertNull(rooms().getRoomDetails("Hall", "255")[0]);
    db = new AutomationDbHelper(RuntimeEnvironment.getApplication()).getWritableDb();
    // Each table holds exactly one Lounge row, the one inserted under Hall.
    for (String table : new String[] { "RemotesDetails", "ScenRemoteData", "FavoritesDetails", "ScenariosDetails" })
      assertEquals(table, 1, android.database.DatabaseUtils.queryNumEntries(db, table, "Room_Name='Lounge'"));
    db.close();
  }

  @Test public void deleteAfterConfirmationAndCancelKeeps() throws Exception
  {
    saveRoomRows("Hall", DIM1);
    ConfigRoom_Activity config = open(false);
    pick(config.roomSpinner, 1);
    click(screen(config), R.id.ID_ButtonconfigRoomDelete);
    // Cancel on the confirmation keeps the room and its dimmer.
    click(view(ShadowDialog.getLatestDialog()), R.id.DButtonCancel);
    assertEquals(DIM1, rooms().getRoomDetails("Hall", "1")[3]);
    click(screen(config), R.id.ID_ButtonconfigRoomDelete);
    click(view(ShadowDialog.getLatestDialog()), R.id.DButtonOK);
    assertEquals(text(config, R.string.STR_Toast_DeleteOK), lastToast());
    assertNull(rooms().getRoomDetails("Hall", "1")[0]);
    assertFalse(rooms().hasRoom("Hall"));
    // The spinner is back to its single non-room entry.
    assertEquals(1, config.roomSpinner.getAdapter().getCount());
  }

  @Test public void wifiSetUpOfTheIrBlaster() throws Exception
  {
    ConfigRoom_Activity config = open(true);
    click(screen(config), R.id.ID_ButtonconfigRoomEdit);
    Dialog dialog = scanAndPick(config, R.id.ConfigRoom_CheckBox_Remote, R.id.DBton_DeviceSel_Scan, R.id.Spinner_DeviceIdSelect, 1, 0);
    // Picking this device shows the Wi-Fi fields in the dialog.
    assertEquals(View.VISIBLE, dialog.findViewById(R.id.LinearLayout_DeviceWifiSelect).getVisibility());
    EditText ssid = (EditText) dialog.findViewById(R.id.Et_WifiSSID), password = (EditText) dialog.findViewById(R.id.Et_WifiPassword);
    ssid.setText("abc");
    password.setText("secret1");
    // SSID "abc" is refused first; then a password of two digits between spaces is refused.
    click(view(dialog), R.id.DBton_DeviceSel_SaveWifi);
    assertEquals(text(config, R.string.STR_Toast_WifiSSID), lastToast());
    ssid.setText("HomeNet");
    password.setText(" 12 ");
    click(view(dialog), R.id.DBton_DeviceSel_SaveWifi);
    assertEquals(text(config, R.string.STR_Toast_WifiPassword), lastToast());
    password.setText("secret1");
    click(view(dialog), R.id.DBton_DeviceSel_SaveWifi);
    // A valid pair is pumped until the saved toast shows; by then the device holds both values.
    assertTrue(pump(() -> text(config, R.string.STR_Toast_SSIDSaved).equals(lastToast()), 10000));
    assertEquals("HomeNet", blaster.ssid);
    assertEquals("secret1", blaster.password);
  }

  @Test public void reachedFromTheAdminMenuAndBackHome() throws Exception
  {
    // The home screen is built without waiting for a hub link; only the admin password gate and
    // the intent it starts are checked.
    home = Robolectric.buildActivity(MainActivity.class).setup();
    MainActivity main = home.get();
    main.onOptionsItemSelected(new RoboMenuItem(MainActivity.MENU_ROOM));
    main.passwordField.setText(ADMIN);
    main.authDialog.findViewById(R.id.admin_ok).performClick();
    Intent next = shadowOf(main).getNextStartedActivity();
    assertEquals(ConfigRoom_Activity.class.getName(), next.getComponent().getClassName());
    room = Robolectric.buildActivity(ConfigRoom_Activity.class, next).setup();
    ConfigRoom_Activity config = room.get();
    // Pressing Edit and then the delete button starts MainActivity, as the next started intent
    // shows.
    click(screen(config), R.id.ID_ButtonconfigRoomEdit);
    click(screen(config), R.id.ID_ButtonconfigRoomDelete);
    assertEquals(MainActivity.class.getName(), shadowOf(config).getNextStartedActivity().getComponent().getClassName());
  }
}
