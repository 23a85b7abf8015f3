package ralvovo.gatikgreenergy.automation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.format.Formatter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

/**
 * Launcher screen: logs in to the login server, or to the hub on its own Wi-Fi, and opens the home screen.
 */
public class LoginActivity extends Activity
{
  final Activity context = this;

  EditText systemNameField;
  EditText loginIdField;
  EditText passwordField;
  CheckBox rememberCheckBox;

  String credentials[] = new String[4];
  String requestData;
  String requestUrl;
  String remoteLoginUrl;
  final String localLoginPath = ":21619/login?data=";
  int connectionMode;
  String savedLoginId;
  LoginDatabaseHelper loginDb;
  LoginTask loginTask;

  // settings of this install: "login_server" (host:port), "hub_host" (the hub's LAN address)
  SharedPreferences settings;
  final String hubHostKey = "hub_host";
  String syncedHubHost;
  String syncedSsid;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.login);

    systemNameField = (EditText) findViewById(R.id.login_system_name);
    loginIdField = (EditText) findViewById(R.id.login_id);
    passwordField = (EditText) findViewById(R.id.login_password);
    rememberCheckBox = (CheckBox) findViewById(R.id.login_remember);
    ((Button) findViewById(R.id.login_submit)).setOnClickListener(new LoginSubmitListener(this));
    ((Button) findViewById(R.id.login_sync)).setOnClickListener(new SystemSyncClickListener(this));

    settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
    remoteLoginUrl = "http://" + readConfig("login_server") + "/login?data=";
    loginDb = new LoginDatabaseHelper(this);

    // remembered details pre-fill the form
    String details[] = loginDb.loadLoginDetails();
    systemNameField.setText(details[0]);
    loginIdField.setText(details[1]);
    passwordField.setText(details[2]);
    rememberCheckBox.setChecked("1".equals(details[3]));
    savedLoginId = details[1];
    Constants.lastSsid = details[4];
    Constants.appMac = details[5];

    // the system sync takes the hub's address from the Wi-Fi the phone is on
    DhcpInfo dhcp = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getDhcpInfo();
    if (isWifiConnected() && dhcp != null) {
      syncedHubHost = Formatter.formatIpAddress(dhcp.gateway);
      syncedSsid = getWifiSsid();
    }
    else syncedHubHost = readConfig(hubHostKey); // off Wi-Fi the sync keeps the saved address
  } // onCreate

  boolean isWifiConnected()
  { return MainActivity.isConnected(this, ConnectivityManager.TYPE_WIFI); }

  String getWifiSsid()
  { return MainActivity.getWifiSsid(this); }

  String getServerHost()
  { return readConfig(hubHostKey); }

  String readConfig(String key)
  { return settings.getString(key, ""); }

  void writeConfig(String value, String key, String ssid, String label)
  { settings.edit().putString(key, value).putString(key + "_ssid", ssid).putString(key + "_label", label).apply(); }

  void applyConfig(String key)
  {
    Constants.host = readConfig(key);
    CommandSender.showToast(context, R.string.STR_Toast_UpdateOK);
  } // applyConfig

  /**
   * A login answer sets up the session and opens the home screen; no answer keeps this screen.
   * A local answer from the hub starts with the hub's id and the admin password.
   */
  void onLoginResponse(String response)
  {
    if (response == null) {
      CommandSender.showToast(context, R.string.STR_Toast_AccessDenied);
      return;
    }
    String fields[] = response.split(",");
    if (fields.length > 1 && fields[0].length() == 12) {
      Constants.appMac = fields[0];
      Constants.adminPassword = fields[1];
      loginDb.saveMacId(fields[0]);
    }
    else Constants.adminPassword = credentials[2];
    loginDb.saveLoginDetails(credentials);

    Constants.activeSession = credentials[1];
    Constants.deviceId = credentials[0];
    Constants.accountId = credentials[1];
    Constants.accountPassword = credentials[2];
    Constants.lanAddress = getServerHost();
    Constants.backupHost = readConfig("backup_host");
    MainActivity.deviceId = credentials[0];
    MainActivity.serverUrl = readConfig("app_server");

    startActivity(new Intent(getApplicationContext(), MainActivity.class));
    finish();
  } // onLoginResponse
} // class LoginActivity
