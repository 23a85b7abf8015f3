/*
 * Tests a room's tab host, swiping between rooms and tabs, and saving, applying, editing and
 * deleting favourites of the room's device states. Custom shadows let the real TabHost run, and
 * they start each tab's screen through a map of controllers, with at most one screen resumed at a
 * time. Stub panel and curtain devices are registered once on the shared hub. Before each test the
 * shared device states are cleared and two rooms are saved: "Hall" with a panel and a dimmer, and
 * "Den" with a curtain. Tests that need live states start the home screen for the link, then open
 * the panel and curtain screens so their answers fill Constants.deviceStates before the favourites
 * screen reads them.
 */
package ralvovo.gatikgreenergy.automation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static ralvovo.gatikgreenergy.automation.AppTestSupport.*;

import android.app.*;
import android.content.Intent;
import android.os.SystemClock;
import android.view.*;
import android.widget.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.*;

import java.util.*;

import stubs.PanelStub;
import stubs.SwitchedDevices;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { FavoritesTabsTest.Host.class, FavoritesTabsTest.Spec.class, FavoritesTabsTest.HostActivity.class, FavoritesTabsTest.Screens.class })
public class FavoritesTabsTest
{
  // Robolectric's TabHost keeps no tab views and its ActivityThread cannot start a tab's screen: the real
  // TabHost runs, and a tab's screen starts as a single-mode LocalActivityManager starts it (relaunched).
  @Implements(TabHost.class) public static class Host extends ShadowViewGroup {}
  // An empty shadow, so TabSpec runs its real code.
  @Implements(TabHost.TabSpec.class) public static class Spec {}
  // Gives TabActivity the activity-group shadow, so the tab host activity can own its tab screens.
  @Implements(TabActivity.class) public static class HostActivity extends ShadowActivityGroup {}
  @Implements(LocalActivityManager.class) public static class Screens
  {
    /**
     * Tab screens by tab id; resumed names the one currently resumed, or is null.
     */
    final Map<String, ActivityController<?>> screens = new HashMap<String, ActivityController<?>>();
    String resumed;

    @Implementation protected Window startActivity(String id, Intent intent) throws Exception
    {
      // Pauses the shown screen first, then replaces any screen under this id, so relaunching a
      // tab gives a fresh screen; the new one is driven through create, start, post-create and
      // resume.
      if (resumed != null) screens.get(resumed).pause();
      resumed = null;
      destroyActivity(id, true);
      // The class comes from the intent's component, so the intent must name an Activity class.
      ActivityController<?> screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
      screens.put(id, screen.create().start().postCreate(null).resume());
      resumed = id;
      return screen.get().getWindow();
    }

    @Implementation protected Activity getActivity(String id)
    { return screens.containsKey(id) ? screens.get(id).get() : null; }

    @Implementation protected Window destroyActivity(String id, boolean finish)
    {
      ActivityController<?> screen = screens.remove(id);
      // Nothing is done for an unknown id; a resumed screen is paused before it is stopped and
      // destroyed.
      if (screen == null) return null;
      if (id.equals(resumed)) { screen.pause(); resumed = null; }
      screen.stop().destroy();
      return null;
    }

    @Implementation protected void dispatchDestroy(boolean finishing)
    { for (String id : new ArrayList<String>(screens.keySet())) destroyActivity(id, true); }
  }

  static final String PANEL = "00124B00FAVPANEL", DIMMER = "00124B00FAVDIMMR", CURTAIN = "00124B00FAVCURTN",
      ROOM = "Hall", DEN = "Den";
  static PanelStub panel;
  static SwitchedDevices.Positions curtain;
  private final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();

  @BeforeClass public static void up() throws Exception
  {
    startStandIns();
    panel = new PanelStub(7);
    hub.add(PANEL, panel);
    curtain = new SwitchedDevices.Positions(5, "CMD:CLOS", "", "CMD:OPEN");
    hub.add(CURTAIN, curtain);
  }

  @AfterClass public static void down() { stopStandIns(); }

  @Before public void room()
  {
    session();
    pointSettingsHere();
    // deviceStates is static and shared, so every row is emptied to keep one test's states out of
    // the next.
    for (String[] row : Constants.deviceStates) Arrays.fill(row, null);
    RoomStore rooms = new RoomStore(RuntimeEnvironment.getApplication());
    // The third field matches the row the tests read in Constants.deviceStates: 0 for the panel
    // and 5 for the curtain. The panel row also carries "72", the device count its screen is
    // opened with.
    rooms.saveRoom(new String[] { null, ROOM, "255", null, null });
    rooms.saveRoom(new String[] { null, ROOM, "0", PANEL, "72" });
    rooms.saveRoom(new String[] { null, ROOM, "1", DIMMER, null });
    rooms.saveRoom(new String[] { null, DEN, "255", null, null });
    rooms.saveRoom(new String[] { null, DEN, "5", CURTAIN, null });
  }

  // Destroys in reverse start order, so the last screen opened goes first.
  @After public void close() { for (int i = started.size() - 1; i >= 0; i--) started.get(i).pause().stop().destroy(); }

  private <T extends Activity> T open(Class<T> screen, String... extras)
  {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("ROOM_NAME", ROOM);
    // Extras come as key, value pairs of strings, so their count must be even.
    for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
    ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
    started.add(controller);
    return controller.get();
  }

  private void link() throws InterruptedException
  {
    started.add(Robolectric.buildActivity(MainActivity.class).setup());
    // Allows up to a minute for the link.
    assertTrue(pump(() -> DeviceConnection.connected, 60000));
  }

  /** the panel and the curtain screens report the devices' states into Constants.deviceStates */
  private void visitDevices() throws Exception
  {
    Activity screen = open(Panel_Activity.class, "PANEL_ID", PANEL, "NO_OF_DEVICES", "72");
    // The panel's first state byte is read unsigned, e.g. byte -1 becomes "255", and it must reach
    // row 0, column 5.
    asked(screen, PANEL, () -> String.valueOf(panel.state[0] & 0xff).equals(Constants.deviceStates[0][5]));
    screen = open(Curtain_Activity.class, "PANEL_ID", PANEL, "CURTAIN_ID", CURTAIN);
    asked(screen, CURTAIN, () -> String.valueOf(curtain.state[0]).equals(Constants.deviceStates[5][5]));
  }

  /** a loaded link can lose a frame: the status is asked for again */
  private void asked(Activity screen, String id, java.util.function.BooleanSupplier done) throws Exception
  {
    // Each round pumps for up to five seconds; after three resends, a fourth timeout fails the
    // test.
    for (int tries = 0; !pump(done, 5000); tries++) {
      assertTrue(tries < 3);
      CommandSender.sendUnicast(screen, id, "CMD:PSTS");
    }
  }

  private static List<String> names(Favorite_Activity favourites)
  {
    List<String> names = new ArrayList<String>();
    for (int i = 0; i < favourites.favoriteAdapter.getCount(); i++) names.add((String) favourites.favoriteAdapter.getItem(i));
    return names;
  }

  private static void save(Favorite_Activity favourites, String name)
  {
    // Add opens the name dialog; the name goes into the field before OK.
    shadowOf(favourites).clickMenuItem(R.id.MoodSetting_Add);
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    favourites.nameField.setText(name);
    dialog.findViewById(R.id.ID_ButtonconfigFavorite_OK).performClick();
  }

  /** the favourite's menu entry (0 apply, 1 edit, 2 delete), as its long-press menu gives it */
  private static void menu(Favorite_Activity favourites, String name, int entry)
  {
    // The menu item's info carries the favourite's list position, as a long-press menu would
    // supply it.
    final int position = names(favourites).indexOf(name);
    assertTrue(position >= 0);
    favourites.onContextItemSelected(new RoboMenuItem(entry) {
      @Override public ContextMenu.ContextMenuInfo getMenuInfo() { return new AdapterView.AdapterContextMenuInfo(null, position, 0); }
    });
  }

  private Window_TabHost_Activity tabs(Intent intent)
  {
    ActivityController<Window_TabHost_Activity> controller = Robolectric.buildActivity(Window_TabHost_Activity.class, intent).setup();
    started.add(controller);
    return controller.get();
  }

  /** the tags of the tab host's tabs, each tab opened in turn */
  private static List<String> tags(Window_TabHost_Activity host)
  {
    List<String> tags = new ArrayList<String>();
    // Selecting each tab in turn reads its tag; the host is left on tab 0.
    for (int i = 0; i < host.getTabHost().getTabWidget().getTabCount(); i++) {
      host.getTabHost().setCurrentTab(i);
      tags.add(host.getTabHost().getCurrentTabTag());
    }
    host.getTabHost().setCurrentTab(0);
    return tags;
  }

  private static void fling(Activity host, float x0, float y0, float x1, float y1)
  {
    // Down, a midway move and up, 10 ms apart, make one quick swipe for the host's gesture
    // handling.
    long t = SystemClock.uptimeMillis();
    host.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
    host.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
    host.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x1, y1, 0));
  }

  @Test public void aRoomTapOpensItsTabs() throws Exception
  {
    ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
    started.add(home);
    // The home list shows each room one place after its index in getRoomNameList.
    home.get().homeList.performItemClick(null, 1 + new RoomStore(home.get()).getRoomNameList().indexOf(ROOM), 0);
    Intent next = shadowOf(home.get()).getNextStartedActivity();
    assertEquals(Window_TabHost_Activity.class.getName(), next.getComponent().getClassName());
    assertEquals(ROOM, next.getStringExtra("Clicked_Room"));
    Window_TabHost_Activity host = tabs(next);
    // Hall has a panel and a dimmer, which give the Panel, Fan, Dimmer and Msettings tabs; the
    // fourth tab is titled Favorites.
    assertEquals(Arrays.asList("Panel", "Fan", "Dimmer", "Msettings"), tags(host));
    assertEquals("Favorites", ((TextView) host.getTabHost().getTabWidget().getChildTabViewAt(3).findViewById(android.R.id.title)).getText().toString());
  }

  @Test public void swipesChangeTheRoomAndTheTab() throws Exception
  {
    Window_TabHost_Activity host = tabs(new Intent(RuntimeEnvironment.getApplication(), Window_TabHost_Activity.class).putExtra("Clicked_Room", ROOM));
    // A right-to-left swipe moves to the next room, Den, whose curtain gives the Curtain and
    // Msettings tabs. A downward swipe then selects tab 1, whose screen is opened for Den.
    fling(host, 600, 300, 100, 300);
    assertEquals(Arrays.asList("Curtain", "Msettings"), tags(host));
    fling(host, 300, 100, 300, 600);
    assertEquals(1, host.getTabHost().getCurrentTab());
    assertEquals(DEN, host.getLocalActivityManager().getActivity("Msettings").getIntent().getStringExtra("ROOM_NAME"));
  }

  @Test public void saveAFavouriteOfTheRoomsStates() throws Exception
  {
    panel.state = new byte[] { 5, 1, 3 };
    curtain.state = new byte[] { 4, 0 };
    link();
    visitDevices();
    Favorite_Activity favourites = open(Favorite_Activity.class);
    save(favourites, "  ");
    assertEquals(text(favourites, R.string.STR_Toast_Fav_EnterName), lastToast());
    assertTrue(names(favourites).isEmpty());
    save(favourites, "Evening");
    assertEquals(Arrays.asList("Evening"), names(favourites));
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
    // Saved rows follow the device index: row 0 keeps the panel id and the state strings built
    // from its bytes 5, 1 and 3, and row 5 keeps the curtain id.
    String[] row = favourites.settingsStore.getSettings(ROOM, "Evening", 0);
    assertEquals(PANEL, row[4]);
    assertEquals("127@5", row[5]);
    assertEquals("1@3", row[6]);
    assertEquals("1", row[8]);
    assertEquals(CURTAIN, favourites.settingsStore.getSettings(ROOM, "Evening", 5)[4]);
  }

  @Test public void applyAFavouriteAfterTheDevicesChanged() throws Exception
  {
    panel.state = new byte[] { 5, 1, 3 };
    curtain.state = new byte[] { 4, 0 };
    link();
    visitDevices();
    Favorite_Activity favourites = open(Favorite_Activity.class);
    save(favourites, "Evening");
    // The devices change after saving; applying with entry 0 must put back the saved bytes and
    // send CMD:ST1 to the panel.
    panel.state = new byte[] { 0x7F, 0, 0 };
    curtain.state = new byte[] { 1, 2 };
    menu(favourites, "Evening", 0);
    // Applying shows a progress dialog while the frames go out; up to two minutes are allowed.
    assertTrue(pump(() -> !favourites.progressDialog.isShowing(), 120000));
    assertArrayEquals(new byte[] { 5, 1, 3 }, panel.state);
    assertArrayEquals(new byte[] { 4, 0 }, curtain.state);
    assertTrue(hub.frames(PANEL + "\rCMD:ST1").size() > 0);
  }

  @Test public void editAndDeleteAFavourite() throws Exception
  {
    // The curtain's state is written straight into the shared states, so no link is needed to save
    // favourites.
    Constants.deviceStates[5] = new String[] { null, null, null, null, CURTAIN, "4", null, null, "0" };
    Favorite_Activity favourites = open(Favorite_Activity.class);
    save(favourites, "Evening");
    save(favourites, "Night");
    menu(favourites, "Evening", 1);
    // Renaming to a name in use only toasts. The next name, Morning, replaces Evening in the list
    // and keeps its curtain state "4".
    favourites.nameField.setText("Night");
    favourites.configDialog.findViewById(R.id.ID_ButtonconfigFavorite_OK).performClick();
    assertEquals(text(favourites, R.string.STR_Text_NameExists), lastToast());
    favourites.nameField.setText("Morning");
    favourites.configDialog.findViewById(R.id.ID_ButtonconfigFavorite_OK).performClick();
    assertEquals(Arrays.asList("Morning", "Night"), names(favourites));
    assertEquals("4", favourites.settingsStore.getSettings(ROOM, "Morning", 5)[5]);
    // Entry 2 deletes the favourite and shows a confirmation toast.
    menu(favourites, "Night", 2);
    assertEquals(text(favourites, R.string.STR_Toast_DeleteOK), lastToast());
    assertEquals(Arrays.asList("Morning"), names(favourites));
  }

  @Test public void applyWithTheLinkDown() throws Exception
  {
    // No home screen is started in this test, and the wait needs the link down; up to ten seconds
    // are allowed.
    assertTrue(pump(() -> !DeviceConnection.connected, 10000));
    Constants.deviceStates[5] = new String[] { null, null, null, null, CURTAIN, "4", null, null, "0" };
    Favorite_Activity favourites = open(Favorite_Activity.class);
    save(favourites, "Evening");
    int sent = hub.frames(CURTAIN).size();
    menu(favourites, "Evening", 0);
    // With the link down, applying toasts, never creates the progress dialog and sends no curtain
    // frame.
    assertEquals(text(favourites, R.string.STR_Toast_Server_NC), lastToast());
    assertNull(favourites.progressDialog);
    pump(() -> false, 500);
    assertEquals(sent, hub.frames(CURTAIN).size());
  }
}
