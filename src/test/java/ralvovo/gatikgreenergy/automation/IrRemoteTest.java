package ralvovo.gatikgreenergy.automation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static ralvovo.gatikgreenergy.automation.AppTestSupport.*;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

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

import ralvovo.remote.RemoteDao;
import ralvovo.remote.RemoteRow;
import stubs.IrBlasterStub;
import stubs.IrCodeServerStub;

@RunWith(RobolectricTestRunner.class)
public class IrRemoteTest
{
  /**
   * Address the blaster stub is registered under on the hub and saved as Hall's blaster; remotes()
   * waits until Constants.deviceAddress equals it.
   */
  static final String BLASTER_ID = "IRB0000000000001";
  /**
   * Started once per class; packed() reads the expected repeat count and durations from this same
   * instance, so expectations follow the stub's data.
   */
  static IrCodeServerStub irServer;
  /**
   * Shared by every test in the class; its codes list collects each frame sent to the blaster in
   * arrival order, and tests compare sizes before and after an action.
   */
  static IrBlasterStub blaster = new IrBlasterStub();
  /**
   * Controllers in the order they were opened; index 0 is always the MainActivity built in home(),
   * which remotes() casts and uses.
   */
  final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

  @BeforeClass public static void up() throws Exception
  {
    startStandIns();
    hub.add(BLASTER_ID, blaster);
    irServer = new IrCodeServerStub();
    irServer.start();
    // Sending all plain HTTP to the stub's port as a proxy makes a request for any host reach the
    // IR code server stub.
    System.setProperty("http.proxyHost", "127.0.0.1");
    System.setProperty("http.proxyPort", "" + IrCodeServerStub.PORT);
  }

  @AfterClass public static void down()
  {
    // Cleared so later test classes in the same JVM stop routing HTTP to the stub after it is
    // stopped.
    System.clearProperty("http.proxyHost");
    System.clearProperty("http.proxyPort");
    stopStandIns();
    irServer.stop();
  }

  /** room Hall with an IR blaster, a live hub link */
  @Before public void home() throws Exception
  {
    session();
    pointSettingsHere();
    Context context = RuntimeEnvironment.getApplication();
    // commit() writes the code server address synchronously, so it is in place before MainActivity
    // is built below.
    context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putString("ir_server", "127.0.0.1:" + IrCodeServerStub.PORT).commit();
    RoomStore rooms = new RoomStore(context);
    rooms.saveRoom(new String[] { null, "Hall", "255", null, null, null, null, null });
    // Only this row carries the blaster's address; it is what lets the IR screen find a blaster
    // for Hall.
    rooms.saveRoom(new String[] { null, "Hall", "7", BLASTER_ID, null, null, null, null });
    // Reset so the wait in remotes() only passes once the IR screen sets the address again, not on
    // a value left by an earlier test.
    Constants.deviceAddress = null;
    opened.add(Robolectric.buildActivity(MainActivity.class).setup());
    assertTrue(pump(() -> DeviceConnection.connected, 30000));
    // Cleared after the link is up, so frames sent during setup are never counted by a test.
    blaster.codes.clear();
  }

  @After public void close()
  {
    // Newest first, so child screens are destroyed before the MainActivity that launched them.
    for (int i = opened.size() - 1; i >= 0; i--) opened.get(i).pause().stop().destroy();
  }

  private <T extends Activity> T open(Class<T> type, Intent intent)
  {
    ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
    opened.add(controller);
    return controller.get();
  }

  private <T extends Activity> T next(Activity from, Class<T> type)
  {
    // Takes the Intent the from screen last started and checks its target class before opening it
    // as a real activity, so a wrong screen fails the test here.
    Intent intent = shadowOf(from).getNextStartedActivity();
    assertEquals(type.getName(), intent.getComponent().getClassName());
    return open(type, intent);
  }

  /** the IR remote screen from the admin menu, with its room (Hall) picked */
  private IR_Blaster_Activity remotes() throws Exception
  {
    MainActivity home = (MainActivity) opened.get(0).get();
    // Goes through the admin password dialog as a user would; the screen only starts after
    // admin_ok accepts ADMIN.
    home.onOptionsItemSelected(new RoboMenuItem(MainActivity.MENU_IR_BLASTER));
    home.passwordField.setText(ADMIN);
    home.authDialog.findViewById(R.id.admin_ok).performClick();
    IR_Blaster_Activity screen = next(home, IR_Blaster_Activity.class);
    // The IR screen loads Hall's room rows and sets Constants.deviceAddress to the blaster's
    // address; the screen is returned only after that.
    assertTrue(pump(() -> BLASTER_ID.equals(Constants.deviceAddress), 10000));
    return screen;
  }

  private static void clickItem(ListView list, String text) throws Exception
  {
    // Adapters can be filled after a load, so it waits first; items are matched by equals on their
    // value, so the adapter must hold the label strings themselves.
    assertTrue(pump(() -> list.getAdapter() != null, 10000));
    for (int i = 0; i < list.getAdapter().getCount(); i++)
      if (text.equals(list.getAdapter().getItem(i))) { list.performItemClick(null, i, i); return; }
    fail(text + " not listed");
  }

  /** Add remote, category, brand: the model screen */
  private Config_IR_ModelSelect models(IR_Blaster_Activity screen, String category, String brand) throws Exception
  {
    // The button tagged "3" on the empty-room view starts the add flow at the category list.
    screen.findViewById(R.id.viewNoDevice).findViewWithTag("3").performClick();
    Config_IR_Category categories = next(screen, Config_IR_Category.class);
    clickItem(categories.categoryList, category);
    Config_IR_Brand brands = next(categories, Config_IR_Brand.class);
    clickItem(brands.brandList, brand);
    Config_IR_ModelSelect models = next(brands, Config_IR_ModelSelect.class);
    // menuItems is set once the model screen has loaded the current model's keys from the code
    // server.
    assertTrue(pump(() -> models.menuItems != null, 10000));
    return models;
  }

  /** adds the brand's first model to Hall; the remote screen that follows, showing it */
  private IR_Blaster_Activity add(String category, String brand) throws Exception
  {
    IR_Blaster_Activity screen = remotes();
    Config_IR_ModelSelect models = models(screen, category, brand);
    // Saves the model on the current page, which is the first one since no page was changed.
    models.findViewById(R.id.btnModelSelected).performClick();
    IR_Blaster_Activity shown = next(models, IR_Blaster_Activity.class);
    // A remoteLayout with a parent means the key panel is actually attached to the screen, not
    // only built.
    assertTrue(pump(() -> shown.remoteLayout != null && shown.remoteLayout.getParent() != null, 10000));
    return shown;
  }

  /**
   * Only the action matters to a key here; coordinates and times are left at zero.
   */
  private static void touch(View key, int action)
  { key.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0)); }

  /** presses and releases a key; the code the blaster got */
  private static byte[] press(View root, int code) throws Exception
  {
    // The count before the press marks where the new frame lands, so the returned frame is the
    // first one after the key went down.
    int before = blaster.codes.size();
    // Keys are found by their tag, the key code as text, e.g. "33" for power.
    View key = root.findViewWithTag("" + code);
    touch(key, MotionEvent.ACTION_DOWN);
    assertTrue(pump(() -> blaster.codes.size() > before, 10000));
    // Released only after a frame arrived, so a key that repeats while held may add more frames,
    // which callers ignore.
    touch(key, MotionEvent.ACTION_UP);
    return blaster.codes.get(before);
  }

  /** repeat, 0, the key's durations, packed */
  private static byte[] packed(String model, String key)
  {
    // Builds the frame the app should send: slot 0 is the server's repeat count, slot 1 stays 0,
    // the durations follow from slot 2. For repeat 2 and durations {a, b, c} the array is {2, 0,
    // a, b, c} before packing.
    short[] durations = irServer.durations(model, key);
    short[] codes = new short[durations.length + 2];
    codes[0] = (short) irServer.repeat(model, key);
    System.arraycopy(durations, 0, codes, 2, durations.length);
    return ShortPacker.packShorts(codes);
  }

  private static List<String> texts(ViewGroup group)
  {
    // Collects the text of every TextView under group depth first, since the pager's labels sit
    // inside nested layouts.
    List<String> found = new ArrayList<String>();
    for (int i = 0; i < group.getChildCount(); i++) {
      View child = group.getChildAt(i);
      if (child instanceof TextView) found.add(((TextView) child).getText().toString());
      else if (child instanceof ViewGroup) found.addAll(texts((ViewGroup) child));
    }
    return found;
  }

  @Test public void durationsOver32767KeepBothBytesAndTheirFlag()
  {
    // 40000 us is 0x9C40: flagged in the header, then low and high byte
    assertArrayEquals(new byte[] { 1, (byte) 0x80, 0x40, (byte) 0x9C, 5 }, ShortPacker.packShorts(new short[] { (short) 40000, 5 }));
  }

  @Test public void addARemoteThroughCategoryBrandAndModel() throws Exception
  {
    IR_Blaster_Activity screen = remotes();
    // With no remote stored for Hall yet, the empty-room view is shown.
    assertEquals(View.VISIBLE, screen.findViewById(R.id.viewNoDevice).getVisibility());
    Config_IR_ModelSelect models = models(screen, "TV", "Alpha Vision");
    android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) models.findViewById(R.id.pagerModel);
    // The pager label counts the stub's models for this brand; "1/2" means the first of two pages
    // is shown.
    assertTrue(pump(() -> texts(pager).contains("Remote model 1/2"), 10000));
    assertTrue(texts(pager).contains("TV : Alpha Vision"));

    // Switching to the second page without animation must select model 802 and reload menuItems
    // with its four keys.
    pager.setCurrentItem(1, false);
    assertTrue(pump(() -> "802".equals(models.selectedModelId) && models.menuItems.size() == 4, 10000));
    assertEquals(Arrays.asList(33, 13, 14, 15), models.keyCodes);
    // Keys can be tried on the model screen before the remote is saved; the frame must match model
    // 802's POWER data.
    assertArrayEquals(packed("802", "POWER"), press(models.findViewById(R.id.viewTV), 33));
    View power = models.findViewById(R.id.viewTV).findViewWithTag("33");
    touch(power, MotionEvent.ACTION_DOWN);
    touch(power, MotionEvent.ACTION_CANCEL);   // a parent took the gesture: the key stops
    // After a cancel no more frames may arrive; the 1.5 s wait with a never-true condition gives a
    // held key time to repeat if it still ran.
    int cancelled = blaster.codes.size();
    pump(() -> false, 1500);
    assertEquals(cancelled, blaster.codes.size());

    models.findViewById(R.id.btnModelSelected).performClick();
    // The save writes one remote row for Hall with the picked model, category and brand.
    ArrayList rows = new RemoteDao(models).getRemotesByRoom("Hall");
    assertEquals(1, rows.size());
    RemoteRow row = (RemoteRow) rows.get(0);
    assertEquals("802", row.mid);
    assertEquals(8, row.categoryId);
    assertEquals("Alpha Vision", row.brandName);
    // 1 means model 802's key codes were stored locally; the delete test expects -1 after removal.
    assertEquals(1, new RemoteDao(models).hasRawData("802"));

    IR_Blaster_Activity shown = next(models, IR_Blaster_Activity.class);
    assertTrue(pump(() -> shown.remoteLayout != null, 10000));
    // The new remote is selected and labelled category, " - ", brand; the empty-room view goes
    // away.
    assertEquals("TV - Alpha Vision", ((Spinner) shown.findViewById(R.id.spinnerDev)).getSelectedItem());
    assertEquals(View.GONE, shown.findViewById(R.id.viewNoDevice).getVisibility());
  }

  @Test public void useARemotePowerVolumeAndHold() throws Exception
  {
    IR_Blaster_Activity screen = add("TV", "Alpha Vision");
    // add() saves the first model, so the expected frame comes from model 801.
    assertArrayEquals(packed("801", "POWER"), press(screen.remoteLayout, 33));

    int before = blaster.codes.size();
    // The hardware volume key drives the remote's VOLUME UP and repeats while held; at least three
    // identical frames show it repeats.
    screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
    assertTrue(pump(() -> blaster.codes.size() >= before + 3, 10000));
    screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
    for (int i = before; i < before + 3; i++) assertArrayEquals(packed("801", "VOLUME UP"), blaster.codes.get(i));
    // A short wait lets a frame already under way land; the count must then stay still for a full
    // second, which shows the release stopped the repeat.
    pump(() -> false, 300);
    int released = blaster.codes.size();
    pump(() -> false, 1000);
    assertEquals(released, blaster.codes.size());
  }

  @Test public void airConditionerKeysChangeTheStateShown() throws Exception
  {
    IR_Blaster_Activity screen = add("Air Con", "Cool Breeze");
    View panel = screen.remoteLayout;
    TextView temp = (TextView) panel.findViewById(R.id.txtTemp);
    // The temperature stays hidden until the air conditioner is powered on.
    assertEquals(View.INVISIBLE, temp.getVisibility());

    assertArrayEquals(packed("201", "POWER ON"), press(panel, 33));
    assertEquals(View.VISIBLE, temp.getVisibility());
    assertEquals("24", temp.getText().toString());

    // Tag 208 raises the set temperature by one step, 24 to 25, and sends TEMP UP.
    assertArrayEquals(packed("201", "TEMP UP"), press(panel, 208));
    assertEquals("25", temp.getText().toString());

    assertEquals(View.VISIBLE, panel.findViewById(R.id.imgFan1).getVisibility());
    // Fan low moves the shown fan level from imgFan1 to imgFan0.
    assertArrayEquals(packed("201", "FAN SPD LOW"), press(panel, 205));
    assertEquals(View.VISIBLE, panel.findViewById(R.id.imgFan0).getVisibility());
    assertEquals(View.INVISIBLE, panel.findViewById(R.id.imgFan1).getVisibility());

    assertArrayEquals(packed("201", "MODE DRY"), press(panel, 203));
    // The test expects dry mode at index 1 and the shown temperature back at 24, not 25.
    assertEquals(1, screen.remoteState.getModeIndex());
    assertEquals("24", temp.getText().toString());
  }

  @Test public void drawerKeyListFiltersAndSends() throws Exception
  {
    IR_Blaster_Activity screen = remotes();
    Config_IR_ModelSelect models = models(screen, "TV", "Alpha Vision");
    ((android.support.v4.view.ViewPager) models.findViewById(R.id.pagerModel)).setCurrentItem(1, false);
    assertTrue(pump(() -> "802".equals(models.selectedModelId) && models.menuItems.size() == 4, 10000));
    models.findViewById(R.id.btnModelSelected).performClick();
    IR_Blaster_Activity shown = next(models, IR_Blaster_Activity.class);
    // Once saved, the drawer lists all four keys of model 802.
    assertTrue(pump(() -> shown.listAdapter != null && shown.listAdapter.getCount() == 4, 10000));

    ((TextView) shown.findViewById(R.id.txtFindKeySearch)).setText("vol");
    // Typing "vol" filters the drawer to the two volume keys, with VOLUME DOWN second.
    assertTrue(pump(() -> shown.listAdapter.getCount() == 2, 10000));
    assertEquals("VOLUME DOWN", shown.listAdapter.getItem(1));

    int before = blaster.codes.size();
    ListView keys = (ListView) shown.findViewById(R.id.list_slidermenu);
    // Clicking a drawer row sends that key's code as a packed frame.
    keys.performItemClick(null, 1, 1);
    assertTrue(pump(() -> blaster.codes.size() > before, 10000));
    assertArrayEquals(packed("802", "VOLUME DOWN"), blaster.codes.get(before));
  }

  @Test public void aRemoteWithNoKeysListsNoKeysInTheDrawer() throws Exception
  {
    // Only a remote row is written for model 899, with no key data, so this remote has no keys to
    // list.
    new RemoteDao(RuntimeEnvironment.getApplication()).saveRemote(new String[] { null, "Hall", "Beta Screen", "8", "899" });
    IR_Blaster_Activity screen = add("TV", "Alpha Vision");
    Spinner devices = (Spinner) screen.findViewById(R.id.spinnerDev);
    ListView keys = (ListView) screen.findViewById(R.id.list_slidermenu);
    // Selecting the other remote first fills the drawer with two keys; switching back must then
    // empty it rather than keep those keys.
    devices.setSelection(1);
    assertTrue(pump(() -> keys.getAdapter() != null && keys.getAdapter().getCount() == 2, 10000));
    devices.setSelection(0);
    assertTrue(pump(() -> keys.getAdapter() == null || keys.getAdapter().getCount() == 0, 10000));
  }

  @Test public void deleteARemoteAfterTheConfirmation() throws Exception
  {
    IR_Blaster_Activity screen = add("TV", "Beta Screen");
    // The key data for model 803 is stored when the remote is added.
    assertEquals(1, new RemoteDao(screen).hasRawData("803"));
    // Tag "9" on the top bar opens the options menu; tag "1" in it asks to delete the current
    // remote.
    screen.findViewById(R.id.topbar).findViewWithTag("9").performClick();
    assertEquals(View.VISIBLE, screen.findViewById(R.id.optmenu).getVisibility());
    screen.findViewById(R.id.optmenu).findViewWithTag("1").performClick();
    ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogOk).performClick();

    // Confirming removes the remote row and its key data, empties the spinner and brings back the
    // empty-room view.
    assertTrue(new RemoteDao(screen).getRemotesByRoom("Hall").isEmpty());
    assertEquals(-1, new RemoteDao(screen).hasRawData("803"));
    assertEquals(0, ((Spinner) screen.findViewById(R.id.spinnerDev)).getAdapter().getCount());
    assertEquals(View.VISIBLE, screen.findViewById(R.id.viewNoDevice).getVisibility());
  }
}
