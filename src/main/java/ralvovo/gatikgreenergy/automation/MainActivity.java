/*
 * Runs the home screen. It lists rooms and cameras in an expandable list, keeps the hub link
 * running with its own StatusMessageHandler, and follows network changes through
 * NetworkStateReceiver. onResume gives the link's static handler back to this screen and rebuilds
 * the lists. The static startPartialSync requests the same rebuild through current. Options menu
 * choices first open an admin password dialog. handleMenuAction maps a menu id to opening a
 * screen, sending a hub command, or showing the backup and restore server picker.
 */
package ralvovo.gatikgreenergy.automation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Home screen: the rooms, the admin menu and the link to the hub.
 */
public class MainActivity extends Activity
{
  /**
   * These are the item ids given to menu.add and matched in handleMenuAction, so each must stay
   * distinct.
   */
  static final int MENU_REBOOT = 7, MENU_NETWORK = 8, MENU_NODE = 9;
  static final int MENU_SCHEDULER = 3, MENU_GROUP_SCENARIO = 6;
  static final int MENU_IR_BLASTER = 12;
  static final int MENU_CAMERA = 2;
  static final int MENU_BACKUP = 10, MENU_RESTORE = 11;
  static final int MENU_IR_SCENARIO = 5;
  static final int MENU_ROOM = 1;

  static String deviceId;
  static String serverUrl;
  /**
   * Holds the most recently created home screen, which startPartialSync reads. onDestroy clears it
   * only if no newer instance has replaced it.
   */
  private static MainActivity current;

  final Activity activity = this;
  DeviceConnection serverConnection;
  StatusMessageHandler statusHandler;
  RemoteFileSync serverDbManager;
  StatusStore lightingStore = new StatusStore();
  StatusStore cameraStore = new StatusStore();
  NetworkStateReceiver networkReceiver;
  Dialog authDialog;
  EditText passwordField;

  ExpandableListView homeList;
  /**
   * groups holds the group titles in display order, and children maps each title to its entries,
   * so the titles must differ.
   */
  List<String> groups = new ArrayList<String>();
  HashMap<String, List<String>> children = new HashMap<String, List<String>>();

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.home);
    current = this;
    serverDbManager = new RemoteFileSync(this);

    homeList = (ExpandableListView) findViewById(R.id.home_list);
    homeList.setOnGroupClickListener(new ExpandableGroupClickListener(this));
    homeList.setOnChildClickListener(new HomeChildClickListener(this));

    // Starts the hub link with statusHandler as the target of its messages, then registers for
    // connectivity changes.
    if (serverConnection == null) {
      statusHandler = new StatusMessageHandler(this);
      serverConnection = new DeviceConnection(statusHandler);
      serverConnection.start();
      networkReceiver = new NetworkStateReceiver(this);
      registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
      // the link follows the network that is up now, as the sticky broadcast tells on a phone
      networkReceiver.onReceive(this, null);
    }
  } // onCreate

  // the screens opened from here take the link's handler; it comes back on return, with the lists they changed
  @Override
  protected void onResume()
  {
    super.onResume();
    DeviceConnection.handler = statusHandler;
    loadLists();
  } // onResume

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    // unregisterReceiver throws if the receiver is not registered. That exception is ignored so
    // the link still stops.
    try { unregisterReceiver(networkReceiver); }
    catch (Exception unregister_exc) {}
    serverConnection.stop();
    if (current == this) current = null;
  } // onDestroy

  // the rooms of RoomStore and the cameras of CameraDatabase, each the children of a group
  void loadLists()
  {
    // Both collections are emptied first, so each onResume rebuilds the lists instead of appending
    // to them.
    groups.clear();
    children.clear();
    String rooms = getString(R.string.STR_Text_Rooms);
    groups.add(rooms);
    children.put(rooms, new RoomStore(this).getRoomNameList());
    String cameras = getString(R.string.STR_Text_Cameras);
    groups.add(cameras);
    children.put(cameras, new CameraDatabase(this).getCameraNameList());
    // A new adapter is set on each call, then both groups are opened: group 0 is rooms and group 1
    // is cameras, matching the add order above.
    homeList.setAdapter(new GroupedListAdapter(this, groups, children));
    homeList.expandGroup(0);
    homeList.expandGroup(1);
  } // loadLists

  static void startPartialSync()
  {
    // current is read once into a local, so the null check and the posted reload use the same
    // instance. With no live home screen, nothing happens. The reload is posted to the UI thread
    // because it touches a view.
    final MainActivity home = current;
    if (home != null) home.runOnUiThread(new Runnable() { public void run() { home.loadLists(); } });
  } // startPartialSync

  /**
   * Does the same rebuild as startPartialSync.
   */
  static void startQuickSync()
  { startPartialSync(); }

  boolean isWifiConnected()
  { return isConnected(this, ConnectivityManager.TYPE_WIFI); }

  boolean isMobileConnected()
  { return isConnected(this, ConnectivityManager.TYPE_MOBILE); }

  // also the login screen's network checks
  static boolean isConnected(Context context, int type)
  {
    // getNetworkInfo returns null when the device has no network of that type, which counts as not
    // connected.
    NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(type);
    return info != null && info.isConnected();
  } // isConnected

  String getWifiSsid()
  { return getWifiSsid(this); }

  static String getWifiSsid(Context context)
  {
    WifiInfo info = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
    // A null connection info yields a null SSID instead of an exception.
    return info == null ? null : info.getSSID();
  } // getWifiSsid

  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    // All items share order 0, so they appear in the order added here, which is not their id
    // order.
    menu.add(0, MENU_CAMERA, 0, R.string.STR_Menu_Camera);
    menu.add(0, MENU_ROOM, 0, R.string.STR_Menu_Room);
    menu.add(0, MENU_REBOOT, 0, R.string.STR_Menu_Reboot);
    menu.add(0, MENU_NETWORK, 0, R.string.STR_Menu_Network);
    menu.add(0, MENU_NODE, 0, R.string.STR_Menu_Node);
    menu.add(0, MENU_SCHEDULER, 0, R.string.STR_Menu_Scheduler);
    menu.add(0, MENU_GROUP_SCENARIO, 0, R.string.STR_Menu_GroupScenario);
    menu.add(0, MENU_IR_BLASTER, 0, R.string.STR_Menu_IrRemotes);
    menu.add(0, MENU_BACKUP, 0, R.string.STR_Menu_Backup);
    menu.add(0, MENU_RESTORE, 0, R.string.STR_Menu_Restore);
    menu.add(0, MENU_IR_SCENARIO, 0, R.string.STR_Menu_IrScenario);
    return true;
  } // onCreateOptionsMenu

  // every admin item asks for the admin password first
  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    // A fresh dialog is built on each selection, and authDialog and passwordField are overwritten
    // each time. The chosen item's id goes to PasswordConfirmListener.
    authDialog = new Dialog(this);
    authDialog.setContentView(R.layout.admin_password);
    authDialog.setTitle(R.string.STR_Title_AdminPassword);
    passwordField = (EditText) authDialog.findViewById(R.id.admin_password);
    ((Button) authDialog.findViewById(R.id.admin_ok)).setOnClickListener(new PasswordConfirmListener(this, item.getItemId()));
    ((Button) authDialog.findViewById(R.id.admin_cancel)).setOnClickListener(new DialogCancelListener(this));
    authDialog.show();
    // Returning true marks every item as handled here.
    return true;
  } // onOptionsItemSelected

  void handleMenuAction(int target)
  {
    switch (target) {
      case MENU_CAMERA: startActivity(new Intent(activity, ConfigCamera_Activity.class)); break;
      // The reboot, network and node items send a text command through CommandSender instead of
      // opening a screen.
      case MENU_REBOOT: CommandSender.sendText(activity, "Reboot"); break;
      case MENU_NETWORK: CommandSender.sendText(activity, "NwReInit"); break;
      case MENU_NODE: CommandSender.sendText(activity, "Node"); break;
      case MENU_SCHEDULER: startActivity(new Intent(this, Config_Scheduler_Activity.class)); break;
      case MENU_GROUP_SCENARIO: startActivity(new Intent(this, Config_GroupScenario_List.class)); break;
      case MENU_IR_BLASTER:
        // the IR remote screen opens on the first room with an IR blaster
        Intent remotes = new Intent(this, IR_Blaster_Activity.class);
        // The room is the first entry of RoomStore's IR blaster room list, passed as the
        // Clicked_Room extra.
        remotes.putExtra("Clicked_Room", new RoomStore(this).getIrBlasterRoomList().get(0));
        startActivity(remotes);
        break;
      // Backup opens the server picker with add set to true, and restore with add set to false.
      case MENU_BACKUP: showServerDialog(true); break;
      case MENU_RESTORE: showServerDialog(false); break;
      case MENU_IR_SCENARIO: startActivity(new Intent(this, Config_IR_Scenario.class)); break;
      case MENU_ROOM: startActivity(new Intent(activity, ConfigRoom_Activity.class)); break;
    }
  } // handleMenuAction

  // the servers to back the database up to (add) or restore it from
  void showServerDialog(boolean add)
  {
    // Builds one dialog per call, with its title following the add flag. Each server button's
    // listener gets the add flag and this dialog.
    Dialog dialog = new Dialog(this);
    dialog.setContentView(R.layout.server_select);
    dialog.setTitle(add ? R.string.STR_Menu_Backup : R.string.STR_Menu_Restore);
    dialog.findViewById(R.id.server_master).setOnClickListener(new MasterServerListener(this, add, dialog));
    dialog.findViewById(R.id.server_child1).setOnClickListener(new Child1ServerListener(this, add, dialog));
    dialog.findViewById(R.id.server_child2).setOnClickListener(new Child2ServerListener(this, add, dialog));
    dialog.findViewById(R.id.server_guest1).setOnClickListener(new Guest1ServerListener(this, add, dialog));
    dialog.findViewById(R.id.server_web).setOnClickListener(new WebServerListener(this, add, dialog));
    dialog.findViewById(R.id.server_cancel).setOnClickListener(new ServerDialogCancelListener(this, dialog));
    dialog.show();
  } // showServerDialog
} // class MainActivity
