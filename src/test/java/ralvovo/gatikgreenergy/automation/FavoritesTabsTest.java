package ralvovo.gatikgreenergy.automation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static ralvovo.gatikgreenergy.automation.AppTestSupport.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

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
import java.util.Arrays;
import java.util.List;

import stubs.PanelStub;
import stubs.SwitchedDevices;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTabsTest
{
  static final String PANEL = "00124B00FAVPANEL", CURTAIN = "00124B00FAVCURTN", ROOM = "Hall";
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
    for (String[] row : Constants.deviceStates) Arrays.fill(row, null);
    RoomStore rooms = new RoomStore(RuntimeEnvironment.getApplication());
    rooms.saveRoom(new String[] { null, ROOM, "255", null, null });
    rooms.saveRoom(new String[] { null, ROOM, "0", PANEL, "72" });
    rooms.saveRoom(new String[] { null, ROOM, "5", CURTAIN, null });
  }

  @After public void close() { for (int i = started.size() - 1; i >= 0; i--) started.get(i).pause().stop().destroy(); }

  private <T extends Activity> T open(Class<T> screen, String... extras)
  {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("ROOM_NAME", ROOM);
    for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
    ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
    started.add(controller);
    return controller.get();
  }

  private void link() throws InterruptedException
  {
    started.add(Robolectric.buildActivity(MainActivity.class).setup());
    assertTrue(pump(() -> DeviceConnection.connected, 60000));
  }

  /** the panel and the curtain screens report the devices' states into Constants.deviceStates */
  private void visitDevices() throws Exception
  {
    Activity screen = open(Panel_Activity.class, "PANEL_ID", PANEL, "NO_OF_DEVICES", "72");
    asked(screen, PANEL, () -> String.valueOf(panel.state[0] & 0xff).equals(Constants.deviceStates[0][5]));
    screen = open(Curtain_Activity.class, "PANEL_ID", PANEL, "CURTAIN_ID", CURTAIN);
    asked(screen, CURTAIN, () -> String.valueOf(curtain.state[0]).equals(Constants.deviceStates[5][5]));
  }

  /** a loaded link can lose a frame: the status is asked for again */
  private void asked(Activity screen, String id, java.util.function.BooleanSupplier done) throws Exception
  {
    for (int tries = 0; !pump(done, 5000); tries++) {
      assertTrue(tries < 3);
      ToastUtil.sendUnicast(screen, id, "CMD:PSTS");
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
    shadowOf(favourites).clickMenuItem(R.id.MoodSetting_Add);
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    favourites.nameField.setText(name);
    dialog.findViewById(R.id.ID_ButtonconfigFavorite_OK).performClick();
  }

  /** the favourite's menu entry (0 apply, 1 edit, 2 delete), as its long-press menu gives it */
  private static void menu(Favorite_Activity favourites, String name, int entry)
  {
    final int position = names(favourites).indexOf(name);
    assertTrue(position >= 0);
    favourites.onContextItemSelected(new RoboMenuItem(entry) {
      @Override public ContextMenu.ContextMenuInfo getMenuInfo() { return new AdapterView.AdapterContextMenuInfo(null, position, 0); }
    });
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
    panel.state = new byte[] { 0x7F, 0, 0 };
    curtain.state = new byte[] { 1, 2 };
    menu(favourites, "Evening", 0);
    assertTrue(pump(() -> !favourites.progressDialog.isShowing(), 120000));
    assertArrayEquals(new byte[] { 5, 1, 3 }, panel.state);
    assertArrayEquals(new byte[] { 4, 0 }, curtain.state);
    assertTrue(hub.frames(PANEL + "\rCMD:ST1").size() > 0);
  }

  @Test public void editAndDeleteAFavourite() throws Exception
  {
    Constants.deviceStates[5] = new String[] { null, null, null, null, CURTAIN, "4", null, null, "0" };
    Favorite_Activity favourites = open(Favorite_Activity.class);
    save(favourites, "Evening");
    save(favourites, "Night");
    menu(favourites, "Evening", 1);
    favourites.nameField.setText("Night");
    favourites.configDialog.findViewById(R.id.ID_ButtonconfigFavorite_OK).performClick();
    assertEquals(text(favourites, R.string.STR_Text_NameExists), lastToast());
    favourites.nameField.setText("Morning");
    favourites.configDialog.findViewById(R.id.ID_ButtonconfigFavorite_OK).performClick();
    assertEquals(Arrays.asList("Morning", "Night"), names(favourites));
    assertEquals("4", favourites.settingsStore.getSettings(ROOM, "Morning", 5)[5]);
    menu(favourites, "Night", 2);
    assertEquals(text(favourites, R.string.STR_Toast_DeleteOK), lastToast());
    assertEquals(Arrays.asList("Morning"), names(favourites));
  }

  @Test public void applyWithTheLinkDown() throws Exception
  {
    assertTrue(pump(() -> !DeviceConnection.connected, 10000));
    Constants.deviceStates[5] = new String[] { null, null, null, null, CURTAIN, "4", null, null, "0" };
    Favorite_Activity favourites = open(Favorite_Activity.class);
    save(favourites, "Evening");
    int sent = hub.frames(CURTAIN).size();
    menu(favourites, "Evening", 0);
    assertEquals(text(favourites, R.string.STR_Toast_Server_NC), lastToast());
    assertNull(favourites.progressDialog);
    pump(() -> false, 500);
    assertEquals(sent, hub.frames(CURTAIN).size());
  }
}
