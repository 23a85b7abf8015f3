/*
 * Checks GCMIntentService's handling of push intents, each one delivered by building the service
 * with the intent and running it once. Setup starts the shared hub and an AppServerStub on port
 * 21621 for the whole class. Before each test, the same login as the app's runs through
 * LoginActivity. Registration and unregistration are read back from the stub's registered map, and
 * messages are checked through the notifications the shadow NotificationManager holds.
 */
package ralvovo.gatikgreenergy.automation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static ralvovo.gatikgreenergy.automation.AppTestSupport.*;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.AppServerStub;

@RunWith(RobolectricTestRunner.class)
public class PushTest
{
  /**
   * These are the c2dm action strings the service is driven with.
   */
  static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
  static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
  static AppServerStub appServer;

  @BeforeClass public static void up() throws Exception
  {
    startStandIns();
    appServer = new AppServerStub();
    appServer.start(21621);
  }

  @AfterClass public static void down() { stopStandIns(); appServer.stop(); }

  /** logs in as the app does, which sets MainActivity.deviceId and serverUrl from the settings */
  @Before public void login() throws Exception
  {
    pointSettingsHere();
    LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    login.systemNameField.setText("home1");
    login.loginIdField.setText("user1");
    login.passwordField.setText("pass1234");
    login.findViewById(R.id.login_submit).performClick();
    assertTrue(pump(() -> login.isFinishing(), 10000));
  }

  private static void deliver(Intent intent)
  { Robolectric.buildIntentService(GCMIntentService.class, intent).create().handleIntent().destroy(); }

  private static Notification[] notifications()
  {
    Context context = RuntimeEnvironment.getApplication();
    NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    return shadowOf(manager).getAllNotifications().toArray(new Notification[0]);
  }

  private static Notification withText(String text)
  {
    // String.valueOf turns a missing text into "null", so a notification without text never
    // matches and never throws.
    for (Notification n : notifications())
      if (text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) return n;
    return null;
  }

  @Test public void registrationReachesTheAppServerAndUnregistrationRemovesIt()
  {
    assertTrue(RuntimeEnvironment.getApplication() instanceof Controller);
    deliver(new Intent(REGISTRATION).putExtra("registration_id", "reg-42"));
    // The registration id is mapped to "home1", the system name from the login.
    assertEquals("home1", appServer.registered.get("reg-42"));

    deliver(new Intent(REGISTRATION).putExtra("unregistered", "reg-42"));
    assertFalse(appServer.registered.containsKey("reg-42"));
  }

  @Test public void messageShowsANotificationThatOpensHome()
  {
    // The notification text comes from the "price" extra.
    deliver(new Intent(RECEIVE).putExtra("price", "Door opened at 10:02"));
    Notification n = withText("Door opened at 10:02");
    assertNotNull(n);
    assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_name),
        String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
    Intent opens = shadowOf(n.contentIntent).getSavedIntent();
    assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
  }

  @Test public void messageWithoutTheTextExtraShowsNothing()
  {
    int before = notifications().length;
    // Without a "price" extra, no notification is added.
    deliver(new Intent(RECEIVE).putExtra("other", "x"));
    assertEquals(before, notifications().length);
  }

  @Test public void deletedMessagesShowTheirCount()
  {
    deliver(new Intent(RECEIVE).putExtra("message_type", "deleted_messages").putExtra("total_deleted", "7"));
    // The contains check makes sure the count really shows in the formatted text the search looks
    // for.
    String expected = RuntimeEnvironment.getApplication().getString(R.string.gcm_deleted, 7);
    assertTrue(expected.contains("7"));
    Notification n = withText(expected);
    assertNotNull(n);
    assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
  }
}
