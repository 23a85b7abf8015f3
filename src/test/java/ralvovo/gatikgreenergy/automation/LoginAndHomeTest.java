/*
 * Exercises the login screen and the home screen under Robolectric, against the hub that
 * startStandIns brings up once for the whole class. Each login test goes through fill, which
 * builds a fresh LoginActivity, types into its four fields and clicks submit. The test then uses
 * pump to wait for a toast or for the activity to finish. The home tests call session(), open
 * MainActivity and watch the static fields of DeviceConnection (connected, linkState,
 * readerThread), the admin-password dialog and the stored room list. pointSettingsHere runs before
 * every test so each one reads the same settings.
 */
package ralvovo.gatikgreenergy.automation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static ralvovo.gatikgreenergy.automation.AppTestSupport.*;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class LoginAndHomeTest
{
  @BeforeClass public static void up() throws Exception { startStandIns(); }
  @AfterClass public static void down() { stopStandIns(); }

  @Before public void settings() { pointSettingsHere(); }

  /**
   * Returns the screen right after one submit click without waiting, so callers either poll with
   * pump for an answer that comes later or assert a toast that is raised on the click itself.
   */
  private LoginActivity fill(String system, String id, String password, boolean remember)
  {
    LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    login.systemNameField.setText(system);
    login.loginIdField.setText(id);
    login.passwordField.setText(password);
    login.rememberCheckBox.setChecked(remember);
    login.findViewById(R.id.login_submit).performClick();
    return login;
  }

  @Test public void goodLoginOpensHomeAndBadOnesStay() throws Exception
  {
    // A wrong password must leave the screen in place: the access-denied toast shows within 10 s,
    // and no next activity has been started.
    LoginActivity bad = fill("home1", "user1", "wrong99", false);
    assertTrue(pump(() -> text(bad, R.string.STR_Toast_AccessDenied).equals(lastToast()), 10000));
    assertNull(shadowOf(bad).getNextStartedActivity());

    // The three-letter name is rejected on the click itself, since its toast is asserted at once
    // without pump.
    LoginActivity shortName = fill("hom", "user1", "pass1234", false);
    assertEquals(text(shortName, R.string.STR_Toast_SysNameInvalidChar), lastToast());

    LoginActivity good = fill("home1", "user1", "pass1234", false);
    assertTrue(pump(() -> good.isFinishing(), 10000));
    Intent next = shadowOf(good).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    // After a good login, Constants.deviceId holds the system name, and the login table keeps a
    // row whose password column is null because remember was false.
    assertEquals("home1", Constants.deviceId);
    android.database.Cursor stored = new LoginDatabaseHelper(good).getReadableDatabase().rawQuery("SELECT system_password FROM Table_LoginDetails", null);
    assertTrue(stored.moveToFirst());
    assertNull("not remembered, not kept", stored.getString(0));
    stored.close();
  }

  @Test public void rememberedDetailsPrefillTheForm() throws Exception
  {
    // With remember set, a LoginActivity built afterwards reads the saved row back into all four
    // fields and the checkbox.
    LoginActivity first = fill("home1", "user1", "pass1234", true);
    assertTrue(pump(() -> first.isFinishing(), 10000));
    LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
    assertEquals("home1", next.systemNameField.getText().toString());
    assertEquals("user1", next.loginIdField.getText().toString());
    assertEquals("pass1234", next.passwordField.getText().toString());
    assertTrue(next.rememberCheckBox.isChecked());
  }

  @Test public void secondLoginOnTheSameWifiLearnsTheHubAndConnects() throws Exception
  {
    // appMac is cleared first, so only the state after the second login is checked: appMac then
    // equals HUB_ID and adminPassword equals ADMIN.
    Constants.appMac = null;
    LoginActivity first = fill("home1", "user1", "pass1234", false);
    assertTrue(pump(() -> first.isFinishing(), 10000));
    LoginActivity local = fill("home1", "user1", "pass1234", false);
    assertTrue(pump(() -> local.isFinishing(), 10000));
    assertEquals(HUB_ID, Constants.appMac);
    assertEquals(ADMIN, Constants.adminPassword);

    ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
    try {
      assertTrue(pump(() -> DeviceConnection.connected, 30000));
      assertEquals(1, DeviceConnection.linkState);
      // Taking the count first and then waiting for it to rise shows that "SR Idle" frames keep
      // arriving after the link is up, not just once.
      int before = hub.frames("SR Idle").size();
      assertTrue(pump(() -> hub.frames("SR Idle").size() > before, 10000));
    }
    finally { home.pause().stop().destroy(); }
  }

  @Test public void hubClosingTheLinkEndsTheReaderAndTheLinkComesBack() throws Exception
  {
    session();
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    try {
      assertTrue(pump(() -> DeviceConnection.connected, 30000));
      // The first link's reader thread is kept so the test can check that it ends and is later
      // replaced by a different thread.
      Thread reader = DeviceConnection.readerThread;
      hub.stop();
      reader.join(3000);
      // the hub's port is free once its accept thread has ended
      for (Thread t : Thread.getAllStackTraces().keySet()) if (t.getName().equals("hub-accept")) t.join(3000);
      hub.start();
      // The old reader must have terminated once the hub closed; the connection then comes back
      // with a new reader thread.
      assertEquals(Thread.State.TERMINATED, reader.getState());
      assertTrue(pump(() -> DeviceConnection.connected && DeviceConnection.readerThread != null && DeviceConnection.readerThread != reader, 30000));
    }
    finally { controller.pause().stop().destroy(); }
  }

  @Test public void adminPasswordGatesTheMenu() throws Exception
  {
    session();
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    MainActivity home = controller.get();
    try {
      // This first try runs before the link is up, and a wrong password gives the invalid-password
      // toast without anything being sent.
      home.onOptionsItemSelected(new RoboMenuItem(MainActivity.MENU_NODE));
      home.passwordField.setText("nope");
      home.authDialog.findViewById(R.id.admin_ok).performClick();
      assertEquals(text(home, R.string.STR_Toast_InvalidPassword), lastToast());

      // The right password is tried only once the link is connected; it must yield the
      // accept-new-node toast and exactly one "SR Node" frame at the hub.
      assertTrue(pump(() -> DeviceConnection.connected, 30000));
      home.onOptionsItemSelected(new RoboMenuItem(MainActivity.MENU_NODE));
      home.passwordField.setText(ADMIN);
      home.authDialog.findViewById(R.id.admin_ok).performClick();
      assertTrue(pump(() -> text(home, R.string.STR_Toast_AcceptNewNode).equals(lastToast()), 10000));
      assertEquals(1, hub.frames("SR Node").size());
    }
    finally { controller.pause().stop().destroy(); }
  }

  @Test public void homeListShowsTheStoredRooms()
  {
    session();
    RoomStore rooms = new RoomStore(org.robolectric.RuntimeEnvironment.getApplication());
    // Rows are eight-element arrays with the name at index 1 and "255" at index 2; the first group
    // then lists both rooms in saved order, with Kitchen as child 1.
    rooms.saveRoom(new String[] { null, "Hall", "255", null, null, null, null, null });
    rooms.saveRoom(new String[] { null, "Kitchen", "255", null, null, null, null, null });
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    try {
      ExpandableListView list = controller.get().homeList;
      assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
      assertEquals("Kitchen", list.getExpandableListAdapter().getChild(0, 1));
    }
    finally { controller.pause().stop().destroy(); }
  }
}
