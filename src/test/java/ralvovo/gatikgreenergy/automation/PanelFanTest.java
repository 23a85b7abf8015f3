/*
 * Drives the panel and fan screens against a PanelStub registered on the hub under PANEL, checking
 * that taps send unicast frames and that the screens redraw from the panel's answers. Before each
 * test the stub's three state bytes are zeroed and the room table gets a "255" row plus a row
 * binding PANEL, with "72", to the room. After each test every started controller is torn down in
 * reverse order. link opens MainActivity and waits for DeviceConnection.connected, and open starts
 * a screen with the room, panel and device-count extras. Because a loaded link can drop frames,
 * click and until count matching UCASTB frames at the hub and then either click again or request
 * status with CMD:PSTS.
 */
package ralvovo.gatikgreenergy.automation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static ralvovo.gatikgreenergy.automation.AppTestSupport.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore.Images;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import stubs.PanelStub;
import stubs.SchedulerService;

@RunWith(RobolectricTestRunner.class)
public class PanelFanTest
{
  /**
   * PANEL is the id carried in every unicast frame header and stored in the room row.
   */
  static final String PANEL = "00124B0001A2B3C4", ROOM = "Hall";
  static PanelStub device;
  /**
   * Every controller a test builds, so close can destroy them after the test.
   */
  private final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();

  @BeforeClass public static void up() throws Exception
  {
    startStandIns();
    device = new PanelStub(7);
    hub.add(PANEL, device);
    hub.services.add(new PanelStub.Keys());
    hub.services.add(new SchedulerService());
  }

  @AfterClass public static void down() { stopStandIns(); }

  @Before public void room()
  {
    // A fresh array clears every bit; the tests read byte 0 as the light bits, byte 1 as the
    // settings bits and byte 2 as the fan bits.
    device.state = new byte[3];
    session();
    pointSettingsHere();
    RoomStore rooms = new RoomStore(RuntimeEnvironment.getApplication());
    rooms.saveRoom(new String[] { null, ROOM, "255", null, null });
    // This "0" row holds the panel and its "72" count; getExtraField(1, ROOM, "0") later reads the
    // key names back from it.
    rooms.saveRoom(new String[] { null, ROOM, "0", PANEL, "72" });
  }

  /**
   * Walking backwards destroys the screens opened last first, and MainActivity from link, started
   * first, last.
   */
  @After public void close() { for (int i = started.size() - 1; i >= 0; i--) started.get(i).pause().stop().destroy(); }

  private void link() throws InterruptedException
  {
    started.add(Robolectric.buildActivity(MainActivity.class).setup());
    assertTrue(pump(() -> DeviceConnection.connected, 60000));
  }

  private <T extends Activity> T open(Class<T> screen, String devices)
  {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
        .putExtra("ROOM_NAME", ROOM).putExtra("PANEL_ID", PANEL).putExtra("NO_OF_DEVICES", devices);
    ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
    started.add(controller);
    return controller.get();
  }

  /**
   * Compares the resource id the background drawable was created from, so checks can match against
   * R.drawable ids or DigitTable entries.
   */
  private static int background(View view) { return shadowOf(view.getBackground()).getCreatedFromResId(); }

  /**
   * The header carries the body length as two lowercase hex digits; for example "CMD:SW_2" has 8
   * characters, so the counted frame is "UCASTB:08," + PANEL + "\r" + "CMD:SW_2".
   */
  private static int unicasts(String body)
  { return hub.frames("UCASTB:" + String.format("%02x", body.length()) + "," + PANEL + "\r" + body).size(); }

  private static Button key(Panel_Activity panel, int index) throws Exception
  {
    // lightButtons is read by reflection; the tests use indices 0 to 6 for the seven lights, 7 for
    // all-off and 8 for all-on.
    java.lang.reflect.Field keys = Panel_Activity.class.getDeclaredField("lightButtons");
    keys.setAccessible(true);
    return ((Button[]) keys.get(panel))[index];
  }

  private static int image(View view) { return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId(); }
  private static Dialog dialog() { return ShadowDialog.getLatestDialog(); }

  /**
   * Waits for done. On a loaded machine the link can lose a frame: the view is clicked again only
   * when the hub never got the command, else the screen asks the panel for its status again.
   */
  private void until(Activity screen, View view, String command, BooleanSupplier done, int sent) throws Exception
  {
    // Each round waits 5 s. The assert fails on the fourth failed wait (tries reaches 3), so the
    // test gets at most three retries.
    for (int tries = 0; !pump(done, 5000); tries++) {
      assertTrue(tries < 3);
      // sent is the frame count taken before the first click: if it is unchanged, the command
      // never reached the hub and the click is repeated. If it has changed, or there is no view,
      // only a status request is resent.
      if (view != null && unicasts(command) == sent) view.performClick();
      else CommandSender.sendUnicast(screen, PANEL, "CMD:PSTS");
    }
  }

  private void click(Activity screen, View view, String command, BooleanSupplier done) throws Exception
  {
    // The count is taken before the click so that until can tell whether this click's frame
    // arrived.
    int sent = unicasts(command);
    view.performClick();
    until(screen, view, command, done, sent);
  }

  private Panel_Activity linkedPanel(Predicate<Panel_Activity> shown) throws Exception
  {
    link();
    Panel_Activity panel = open(Panel_Activity.class, "72");
    // Called with no view and sent 0, so retries only resend CMD:PSTS; done needs at least one
    // status request at the hub and the caller's check of the redrawn screen.
    until(panel, null, "CMD:PSTS", () -> unicasts("CMD:PSTS") > 0 && shown.test(panel), 0);
    return panel;
  }

  private boolean keysShow(Panel_Activity panel, int bits)
  {
    try {
      // Key i must show DigitTable's on background for icon 0 when bit i of bits is set, otherwise
      // the off one, and the stub's light byte must equal bits; for example, bits 6 means keys 1
      // and 2 are on. Reflection errors count as not shown.
      for (int i = 0; i < 7; i++)
        if (background(key(panel, i)) != ((bits & (1 << i)) != 0 ? DigitTable.onBackgrounds[0] : DigitTable.offBackgrounds[0])) return false;
      return device.state[0] == bits;
    }
    catch (Exception e) { return false; }
  }

  @Test public void lightsFollowThePanel() throws Exception
  {
    Panel_Activity panel = linkedPanel(screen -> keysShow(screen, 0));
    // Key 1 sends SW_2 and sets bit value 2, and key 2 then adds 4 for a total of 6; all-off gives
    // 0 and all-on gives 0x7F, all seven bits.
    click(panel, key(panel, 1), "CMD:SW_2", () -> keysShow(panel, 2));
    click(panel, key(panel, 2), "CMD:SW_3", () -> keysShow(panel, 6));
    click(panel, key(panel, 7), "CMD:ALOF", () -> keysShow(panel, 0));
    click(panel, key(panel, 8), "CMD:ALON", () -> keysShow(panel, 0x7F));
    assertEquals(0x7F, panel.lightState);
  }

  @Test public void settingsTogglesFollowThePanelsAnswer() throws Exception
  {
    device.state[1] = 3;   // buzzer and keypad lock on
    Panel_Activity panel = linkedPanel(screen -> screen.settingsState == 3);
    panel.findViewById(R.id.Panel_Button_Settings).performClick();
    Dialog settings = dialog();
    View buzzer = settings.findViewById(R.id.BTN_PanelSettings_Buzzer), keypad = settings.findViewById(R.id.BTN_PanelSettings_KeypadLock);
    assertEquals(R.drawable.btn_toggle_on, image(buzzer));
    String[] commands = { "CMD:BZOF", "CMD:KPOF", "CMD:BZON", "CMD:KPON" };
    // Starting from 3, BZOF leaves 2, KPOF leaves 0, BZON gives 1 and KPON gives 3; bit 0 is the
    // buzzer and bit 1 is the keypad lock.
    int[] steps = { 2, 0, 1, 3 };
    View[] clicks = { buzzer, keypad, buzzer, keypad };
    for (int i = 0; i < 4; i++) {
      // Copied into a local per round so the lambda captures this round's target.
      int want = steps[i];
      click(panel, clicks[i], commands[i], () -> panel.settingsState == want);
      assertEquals(want, device.state[1]);
      assertEquals((want & 1) != 0 ? R.drawable.btn_toggle_on : R.drawable.btn_toggle_off, image(buzzer));
      assertEquals((want & 2) != 0 ? R.drawable.btn_toggle_on : R.drawable.btn_toggle_off, image(keypad));
    }
  }

  @Test public void renamedKeyIsKeptAndIconChanges() throws Exception
  {
    // The screen is opened without link(), so renaming and the icon change here are stored locally
    // with no link up.
    Panel_Activity panel = open(Panel_Activity.class, "72");
    panel.lightTexts[1].performLongClick();
    panel.inputText.setText("Reading lamp");
    panel.inputDialog.findViewById(R.id.ID_DButtonSave).performClick();
    assertEquals("Reading lamp", panel.lightTexts[1].getText().toString());
    // Names are kept as eight comma-separated slots in extra field 1 of the "0" row, with " "
    // marking each unnamed key; only slot 1 is set.
    assertEquals(" ,Reading lamp, , , , , , ", new RoomStore(panel).getExtraField(1, ROOM, "0"));

    key(panel, 1).performLongClick();
    dialog().findViewById(R.id.ID_DButtonIconChange).performClick();
    dialog().findViewById(1).performClick();   // the icon buttons' ids are their digits
    // The icon string has one digit per key, seven in all; picking icon 1 for key 1 gives
    // "0100000".
    assertEquals("0100000", new RoomStore(panel).getPanelIconsOrDefault(ROOM));
    // The light is off, so key 1 now shows icon 1's off background.
    assertEquals(DigitTable.offBackgrounds[1], background(key(panel, 1)));

    Panel_Activity next = open(Panel_Activity.class, "72");
    assertEquals("Reading lamp", next.lightTexts[1].getText().toString());
    // Key 0 was never renamed, so it still shows icon 0's label.
    assertEquals(DigitTable.iconLabels[0], next.lightTexts[0].getText().toString());
    assertEquals(DigitTable.offBackgrounds[1], background(key(next, 1)));
  }

  private void keyOptions(Panel_Activity panel, String bound) throws Exception
  {
    // Each long press of key 1 opens the options dialog and asks the hub for the bound scenario.
    // The loop stops after three presses or once selectedScenario matches, dismissing the previous
    // dialog before pressing again.
    Dialog options = null;
    // a loaded machine can lose a reply on the link; each long press asks the hub again
    for (int tries = 0; tries < 3 && (options == null || !bound.equals(panel.selectedScenario)); tries++) {
      if (options != null) options.dismiss();
      key(panel, 1).performLongClick();
      options = dialog();
      pump(() -> bound.equals(panel.selectedScenario), 5000);
    }
    assertEquals(bound, panel.selectedScenario);
    options.findViewById(R.id.ID_DButtonScenChange).performClick();
    // The scenario dialog's title joins the scenario title string and the bound name with " - ".
    assertEquals(panel.getString(R.string.STR_Title_Scenario) + " - " + bound, shadowOf(dialog()).getTitle().toString());
  }

  @Test public void scenarioIsBoundToAKeyAndRemoved() throws Exception
  {
    // Stores the group scenario "Evening" so it is the spinner's selected item when a scenario is
    // added.
    new GroupScenarioStore(RuntimeEnvironment.getApplication()).insert(new String[] { null, "Evening", "Warm Up", "Delay", "1" });
    Panel_Activity panel = linkedPanel(screen -> true);
    keyOptions(panel, "Empty");
    dialog().findViewById(R.id.ID_DButtonScenChange).performClick();   // Add: pick the scenario
    assertEquals("Evening", ((android.widget.Spinner) dialog().findViewById(R.id.Spinner_ScenarioSelection)).getSelectedItem());
    dialog().findViewById(R.id.ID_DButtonCreate).performClick();
    // Waits for exactly one AddFav frame, a save result of 0 and a closed progress dialog.
    assertTrue(pump(() -> hub.frames("SR Scen:AddFav,Evening,").size() == 1 && panel.scheduler.saveResult == 0
        && !panel.scheduler.progressDialog.isShowing(), 20000));
    // The frame must end with the panel id, KEY1 and ",0,0".
    assertTrue(hub.frames("SR Scen:AddFav,Evening,").get(0).endsWith("," + PANEL + ",KEY1,0,0"));

    keyOptions(panel, "Evening");
    dialog().findViewById(R.id.ID_DButtonIconChange).performClick();   // Delete
    assertTrue(pump(() -> hub.frames("SR Scen:DelFav," + PANEL + ",KEY1,").size() == 1, 10000));
    // Once the delete frame is sent, the key reads "Empty" again.
    keyOptions(panel, "Empty");
  }

  /** the gallery as a content provider: one image whose DATA column is the file's path */
  public static class Gallery extends ContentProvider
  {
    /**
     * path is the one row served, and null yields a cursor with no rows; cursor keeps the last
     * cursor returned so a test can check that it was closed.
     */
    static String path;
    static MatrixCursor cursor;
    @Override public boolean onCreate() { return true; }
    @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order)
    {
      // The single DATA column is the column the screen reads for the picked file's path.
      cursor = new MatrixCursor(new String[] { Images.Media.DATA });
      if (path != null) cursor.addRow(new Object[] { path });
      return cursor;
    }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues v) { return null; }
    @Override public int delete(Uri uri, String w, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String w, String[] a) { return 0; }
  }

  @Test public void pickedRoomImageIsStoredAndShown() throws Exception
  {
    // The PNG is 400 by 200 pixels.
    File file = File.createTempFile("room", ".png");
    try (FileOutputStream out = new FileOutputStream(file)) {
      Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    Gallery.path = file.getPath();
    Robolectric.buildContentProvider(Gallery.class).create("media");

    Panel_Activity panel = open(Panel_Activity.class, "72");
    ImageView room = (ImageView) panel.findViewById(R.id.Img_Panel_MainRoom);
    room.performLongClick();
    // A long press on the room picture must start an ACTION_PICK activity for a result.
    Intent pick = shadowOf(panel).getNextStartedActivityForResult().intent;
    assertEquals(Intent.ACTION_PICK, pick.getAction());
    shadowOf(panel).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
    assertEquals(file.getPath(), new RoomStore(panel).getRoomImagePathOrNull(ROOM));
    // The shown bitmap is 200 pixels wide, not the file's 400, so the screen does not show the
    // file at its full size.
    assertEquals(200, ((BitmapDrawable) room.getDrawable()).getBitmap().getWidth());

    // a pick with no cursor, then one with no row: the screen goes on, the picture is kept
    shadowOf(panel).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://other/images/7")));
    // With path null, the next query returns a cursor with no row.
    Gallery.path = null;
    shadowOf(panel).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/8")));
    // The screen must have closed the empty cursor it got.
    assertTrue(Gallery.cursor.isClosed());
    assertEquals(file.getPath(), new RoomStore(panel).getRoomImagePathOrNull(ROOM));
  }

  @Test public void keyPressWithTheLinkDownSendsNothing() throws Exception
  {
    // This test never opens MainActivity, so the link must be down.
    assertFalse(DeviceConnection.connected);
    Panel_Activity panel = open(Panel_Activity.class, "72");
    // Clearing earlier toasts makes lastToast report this tap's toast only.
    ShadowToast.reset();
    int before = hub.received.size();
    key(panel, 0).performClick();
    assertEquals(panel.getString(R.string.STR_Toast_Server_NC), lastToast());
    // Waits a fixed 500 ms so a late frame would still be counted.
    pump(() -> false, 500);
    assertEquals(before, hub.received.size());
  }

  @Test public void fansShowTheSecondRowTheSpeedAndSendEachButton() throws Exception
  {
    link();
    Fan_Activity fan = open(Fan_Activity.class, "72");
    // A count of "72" shows the second fan row and fan two's image; "71" leaves that row hidden.
    assertEquals(View.VISIBLE, fan.fanButtons[4].getVisibility());
    assertEquals(View.VISIBLE, fan.mainFanTwoImage.getVisibility());

    // Byte 2 holds fan 1's on bit in bit 0 and the speed step from bit 1; 1 | (2 << 1) = 5, which
    // the screen draws as speed_digit_3.
    device.state[2] = 1 | (2 << 1);   // fan 1 on, third speed step
    until(fan, null, "CMD:PSTS", () -> background(fan.fanButtons[1]) == R.drawable.speed_digit_3, 0);
    // The running fan's image carries an animation, while fan two stays fan_off.
    assertNotNull(fan.mainFanOneImage.getAnimation());
    assertEquals(R.drawable.fan_off, background(fan.fanButtons[4]));

    View[] buttons = { fan.fanButtons[0], fan.fanButtons[1], fan.fanButtons[2], fan.fanButtons[3],
        fan.fanButtons[4], fan.fanButtons[5], fan.mainFanOneImage, fan.mainFanTwoImage };
    for (View button : buttons) {   // one at a time: the link sends the last queued frame
      // An empty body is passed as the command, so retries and the done check use the unicast("")
      // count.
      int before = unicasts("");
      click(fan, button, "", () -> unicasts("") > before);
    }
  }

  @Test public void oneFanLeavesTheSecondRowHidden()
  {
    Fan_Activity fan = open(Fan_Activity.class, "71");
    assertNotEquals(View.VISIBLE, fan.fanButtons[4].getVisibility());
  }
}
