package ralvovo.gatikgreenergy.automation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stubs.HubStub;
import stubs.LoginServerStub;

/** Starts the stand-ins on 127.0.0.1, points the app's settings at them and drives the main looper. */
class AppTestSupport
{
  static final String HUB_ID = "A1B2C3D4E5F6";
  static final String ADMIN = "admin123";
  static final int LOGIN_PORT = 21620, HUB_LOGIN_PORT = 21619;
  static final Map<String, String> ACCOUNTS = new HashMap<String, String>();
  static { ACCOUNTS.put("user1", "pass1234"); }

  static HubStub hub;
  static LoginServerStub loginServer, hubLogin;

  static void startStandIns() throws Exception
  {
    hub = new HubStub(HUB_ID);
    hub.start();
    loginServer = new LoginServerStub(ACCOUNTS, null, null);
    loginServer.start(LOGIN_PORT);
    hubLogin = new LoginServerStub(ACCOUNTS, HUB_ID, ADMIN);
    hubLogin.start(HUB_LOGIN_PORT);
  }

  static void stopStandIns()
  {
    hub.stop();
    loginServer.stop();
    hubLogin.stop();
  }

  /** the settings a start on this machine uses, and Wi-Fi up */
  static void pointSettingsHere()
  {
    Context context = RuntimeEnvironment.getApplication();
    context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
        .putString("login_server", "127.0.0.1:" + LOGIN_PORT).putString("hub_host", "127.0.0.1")
        .putString("backup_host", "127.0.0.1").putString("app_server", "127.0.0.1:21621").commit();
    ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
  }

  /** a logged-in session as the login sets it up */
  static void session()
  {
    Constants.activeSession = "user1";
    Constants.deviceId = "home1";
    Constants.accountId = "user1";
    Constants.accountPassword = "pass1234";
    Constants.adminPassword = ADMIN;
    Constants.appMac = HUB_ID;
    Constants.lanAddress = "127.0.0.1";
    Constants.backupHost = "127.0.0.1";
  }

  /** runs the main looper in steps of 50 ms while real time passes, until the condition holds */
  static boolean pump(BooleanSupplier condition, long timeoutMs) throws InterruptedException
  {
    long end = System.currentTimeMillis() + timeoutMs;
    while (System.currentTimeMillis() < end) {
      // the looper (and the app's end-of-frame timer) waits while a hub frame is arriving
      ReaderThread reader = DeviceConnection.readerThread;
      int count = reader == null ? 0 : reader.owner.rxCount;
      Thread.sleep(10);
      if (reader != null && reader.owner.rxState == 1 && reader.owner.rxCount != count) continue;
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      if (condition.getAsBoolean()) return true;
    }
    return false;
  }

  /** the text of the last custom toast */
  static String lastToast()
  {
    Toast toast = ShadowToast.getLatestToast();
    if (toast == null) return null;
    return ((TextView) toast.getView().findViewById(R.id.customToastTextId)).getText().toString();
  }

  static String text(Activity activity, int id)
  { return activity.getString(id); }
}
