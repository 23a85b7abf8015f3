/*
 * Robolectric tests of backup and restore from the home screen's admin menu. Each test seeds rooms
 * through RoomStore, builds a fresh MainActivity, enters the admin password and picks a server. It
 * then pumps the main looper until a toast appears and compares the local SQLite file with what
 * the FtpServerStub holds. The hub, login and FTP stubs start once per class. Every test destroys
 * its activity in finally, so the next one starts clean.
 */
package ralvovo.gatikgreenergy.automation;

import static org.junit.Assert.*;
import static ralvovo.gatikgreenergy.automation.AppTestSupport.*;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.FtpServerStub;

@RunWith(RobolectricTestRunner.class)
public class BackupTest
{
  static FtpServerStub ftp;

  /**
   * The FtpServerStub is given an empty user and password and port 21; it is kept static so the
   * server-down test can stop it and restart it in its finally block.
   */
  static void startFtp() { ftp = new FtpServerStub("", "", 21); ftp.start(); }

  @BeforeClass public static void up() throws Exception { startStandIns(); startFtp(); }
  @AfterClass public static void down() { stopStandIns(); ftp.stop(); }

  @Before public void settings()
  {
    pointSettingsHere();
    session();
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
  }

  /**
   * The app database for device home1, the deviceId that session() sets.
   */
  static File database() { return RuntimeEnvironment.getApplication().getDatabasePath("home1_HA_Server1.db"); }

  /**
   * A row with index 255 and only a name set; one such row shows up as one child of group 0 in the
   * home list.
   */
  static void addRoom(String name)
  { new RoomStore(RuntimeEnvironment.getApplication()).saveRoom(new String[] { null, name, "255", null, null, null, null, null }); }

  /**
   * Rooms are counted as the children of group 0 of the home list.
   */
  static int rooms(MainActivity home) { return home.homeList.getExpandableListAdapter().getChildrenCount(0); }

  /** the admin menu item, the admin password, then a button of the server dialog; the progress dialog that opens */
  static Dialog choose(MainActivity home, int item, int server)
  {
    // An admin item first asks for the admin password; OK with ADMIN then shows the server
    // chooser.
    home.onOptionsItemSelected(new RoboMenuItem(item));
    home.passwordField.setText(ADMIN);
    home.authDialog.findViewById(R.id.admin_ok).performClick();
    Dialog servers = ShadowDialog.getLatestDialog();
    assertTrue(servers.isShowing());
    // Picking a server must close the chooser; the dialog returned next is whatever that choice
    // opened.
    servers.findViewById(server).performClick();
    assertFalse(servers.isShowing());
    return ShadowDialog.getLatestDialog();
  }

  /**
   * Waits up to 20 s of real time while pump steps the looper, so the transfer to the FTP stub can
   * finish.
   */
  static boolean toastIs(MainActivity home, int id) throws InterruptedException
  { return pump(() -> home.getString(id).equals(ShadowToast.getTextOfLatestToast()), 20000); }

  @Test public void backupToWebArrivesOnTheServer() throws Exception
  {
    addRoom("Hall");
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    MainActivity home = controller.get();
    try {
      Dialog progress = choose(home, MainActivity.MENU_BACKUP, R.id.server_web);
      assertTrue(progress instanceof ProgressDialog);
      assertTrue(progress.isShowing());
      assertTrue(toastIs(home, R.string.STR_Toast_SaveSuccess));
      // By the time the success toast shows, the progress dialog has been dismissed.
      assertFalse(progress.isShowing());
      // A web backup is stored under FOLDER with a Web_ prefix, byte for byte the same as the
      // local database.
      assertArrayEquals(Files.readAllBytes(database().toPath()), ftp.file(FtpServerStub.FOLDER + "/Web_home1_HA_Server1.db"));
    }
    finally { controller.pause().stop().destroy(); }
  }

  @Test public void restoreFromWebBringsBackTheBackedUpRooms() throws Exception
  {
    addRoom("Hall");
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    MainActivity home = controller.get();
    try {
      choose(home, MainActivity.MENU_BACKUP, R.id.server_web);
      assertTrue(toastIs(home, R.string.STR_Toast_SaveSuccess));
      // Kitchen is added after the backup, so a working restore takes the count from 2 back to 1.
      addRoom("Kitchen");
      // loadLists rereads the database, since RoomStore writes do not refresh the screen on their
      // own.
      home.loadLists();
      assertEquals(2, rooms(home));

      choose(home, MainActivity.MENU_RESTORE, R.id.server_web);
      assertTrue(toastIs(home, R.string.STR_Toast_LoadSuccess));
      // The list may refresh after the toast, so the looper is pumped again until the count drops.
      assertTrue(pump(() -> rooms(home) == 1, 5000));
      assertEquals("Hall", home.homeList.getExpandableListAdapter().getChild(0, 0));
    }
    finally { controller.pause().stop().destroy(); }
  }

  @Test public void backupWithTheServerDownFailsAndKeepsTheDatabase() throws Exception
  {
    addRoom("Hall");
    byte[] before = Files.readAllBytes(database().toPath());
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    MainActivity home = controller.get();
    // Stopping the FTP stub after the screen is built makes the upload fail; finally restarts it
    // for later tests.
    ftp.stop();
    try {
      choose(home, MainActivity.MENU_BACKUP, R.id.server_web);
      assertTrue(toastIs(home, R.string.STR_Toast_SaveFailed));
      // A failed backup must leave the local file and the room list unchanged.
      assertArrayEquals(before, Files.readAllBytes(database().toPath()));
      assertEquals(1, rooms(home));
    }
    finally { controller.pause().stop().destroy(); startFtp(); }
  }

  /** Master (blank host from its hidden table), Child 1, Child 2, Guest 1: where each backup ends, and a restore */
  @Test public void theOtherServersEndOnTheLocalServerEnciphered() throws Exception
  {
    addRoom("Hall");
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    MainActivity home = controller.get();
    try {
      byte[] plain = Files.readAllBytes(database().toPath());
      int[] buttons = { R.id.server_master, R.id.server_child1, R.id.server_child2, R.id.server_guest1 };
      String[] names = { "Master_", "Child1_", "Child2_", "Guest1_" };
      for (int i = 0; i < buttons.length; i++) {
        // Reset so toastIs cannot match the success toast left from the previous round.
        ShadowToast.reset();
        choose(home, MainActivity.MENU_BACKUP, buttons[i]);
        assertTrue(names[i], toastIs(home, R.string.STR_Toast_SaveSuccess));
        byte[] stored = ftp.file(FtpServerStub.FOLDER + "/" + names[i] + "home1_HA_Server1.db");
        assertNotNull(names[i], stored);
        // Each of these backups is a whole number of 16-byte blocks, and its first bytes differ
        // from the plain file, so it is not a plain copy.
        assertEquals(names[i], 0, stored.length % 16);
        assertFalse(names[i], Arrays.equals(plain, Arrays.copyOf(stored, plain.length)));
      }
      addRoom("Kitchen");
      ShadowToast.reset();
      // Restoring from Master after Kitchen was added brings back the one-room state, so the
      // stored file is read back into a usable database.
      choose(home, MainActivity.MENU_RESTORE, R.id.server_master);
      assertTrue(toastIs(home, R.string.STR_Toast_LoadSuccess));
      assertTrue(pump(() -> rooms(home) == 1, 5000));
    }
    finally { controller.pause().stop().destroy(); }
  }
}
