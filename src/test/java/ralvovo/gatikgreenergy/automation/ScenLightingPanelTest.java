/*
 * Drives the scene panel and lighting panel screens against two devices on the hub: a PanelStub
 * under SCEN and a LightingPanelStub under LIGHTS. Before each test both device states are
 * cleared, passwordConfirmed is reset, and the room gets a "255" row, a "10" row for SCEN with "4"
 * and an "11" row for LIGHTS with "7". When the link is up, open waits for the screen's first
 * CMD:PSTS to its panel. press retries clicks whose frame or answer was lost. The scene tests bind
 * scenarios, rename a key and toggle three settings. The lighting tests switch relays, filter the
 * rows shown, set six settings and rename a light once the admin password is entered.
 */
package ralvovo.gatikgreenergy.automation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static ralvovo.gatikgreenergy.automation.AppTestSupport.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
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
import java.util.List;

import stubs.LightingPanelStub;
import stubs.PanelStub;
import stubs.SchedulerService;

@RunWith(RobolectricTestRunner.class)
public class ScenLightingPanelTest
{
  static final String SCEN = "00124B0001C1C2C3", LIGHTS = "00124B0001D4E5F6", ROOM = "Hall";
  static PanelStub scenPanel;
  static LightingPanelStub lighting;
  private final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();
  private MainActivity home;

  @BeforeClass public static void up() throws Exception
  {
    startStandIns();
    scenPanel = new PanelStub(4);
    lighting = new LightingPanelStub();
    hub.add(SCEN, scenPanel);
    hub.add(LIGHTS, lighting);
    hub.services.add(new PanelStub.Keys());
    hub.services.add(new SchedulerService());
  }

  @AfterClass public static void down() { stopStandIns(); }

  @Before public void room()
  {
    scenPanel.state = new byte[3];
    // The lighting device's state is 61 bytes, cleared for each test.
    lighting.state = new byte[61];
    // Clears the admin confirmation, so renaming a light stays locked until the password dialog
    // succeeds.
    Constants.passwordConfirmed = false;
    session();
    pointSettingsHere();
    RoomStore rooms = new RoomStore(RuntimeEnvironment.getApplication());
    rooms.saveRoom(new String[] { null, ROOM, "255", null, null });
    rooms.saveRoom(new String[] { null, ROOM, "10", SCEN, "4" });
    rooms.saveRoom(new String[] { null, ROOM, "11", LIGHTS, "7" });   // 7 panels: 336 lights
  }

  @After public void close()
  {
    for (int i = started.size() - 1; i >= 0; i--) started.get(i).pause().stop().destroy();
  }

  private void link() throws InterruptedException
  {
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    started.add(controller);
    // home is kept so the lighting rename test can open the admin menu on it.
    home = controller.get();
    assertTrue(pump(() -> DeviceConnection.connected, 30000));
  }

  private <T extends Activity> T open(Class<T> screen, String idExtra, String id) throws InterruptedException
  {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("ROOM_NAME", ROOM).putExtra(idExtra, id);
    ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
    started.add(controller);
    // The wait runs only while linked; unlinked tests open screens with no status exchange.
    if (DeviceConnection.connected) assertTrue(pump(() -> unicasts(id, "CMD:PSTS") > 0, 30000));
    return controller.get();
  }

  /** a click whose command or answer a loaded link may lose: pressed again only if the hub never got it */
  static void press(View view, String id, java.util.function.BooleanSupplier done) throws Exception
  {
    // sent counts frames carrying ",id\r" before the click. If a new one reached the hub but done
    // never held, only the answer was lost, so the hub is asked to send status again instead of
    // clicking. Three rounds, then the test fails.
    for (int tries = 0; tries < 3; tries++) {
      int sent = hub.frames("," + id + "\r").size();
      view.performClick();
      if (pump(done, 10000)) return;
      if (hub.frames("," + id + "\r").size() > sent) { hub.sendStatus(id); if (pump(done, 10000)) return; }
    }
    fail("no answer");
  }

  private static int unicasts(String id, String body)
  { return hub.frames("UCASTB:" + String.format("%02x", body.length()) + "," + id + "\r" + body).size(); }

  private static int background(View view)
  { return shadowOf(view.getBackground()).getCreatedFromResId(); }

  private static Dialog dialog()
  { return ShadowDialog.getLatestDialog(); }

  private static boolean on(View toggle)
  { return shadowOf(((ImageView) toggle).getDrawable()).getCreatedFromResId() == R.drawable.btn_toggle_on; }

  // --- scene panel ---

  private static View slot(ScenPanel_Activity panel, String views, int index) throws Exception
  {
    // The view arrays are read by reflection, looked up by field name.
    java.lang.reflect.Field field = ScenPanel_Activity.class.getDeclaredField(views);
    field.setAccessible(true);
    return ((View[]) field.get(panel))[index];
  }

  private void keyInfo(ScenPanel_Activity panel, String bound) throws Exception
  {
    // Works on key 2, waiting 15 s per press; from the second try on, the stale dialog is
    // dismissed first. Unlike the panel screen, this title joins with "-" and no spaces.
    for (int tries = 0; tries < 3 && !bound.equals(panel.selectedScenario); tries++) {
      if (tries > 0) dialog().dismiss();
      slot(panel, "scenButtons", 2).performLongClick();
      pump(() -> bound.equals(panel.selectedScenario), 15000);
    }
    assertEquals(bound, panel.selectedScenario);
    dialog().findViewById(R.id.ID_DButtonScenChange).performClick();
    assertEquals(panel.getString(R.string.STR_Title_Scenario) + "-" + bound, shadowOf(dialog()).getTitle().toString());
  }

  @Test public void scenePanelBindsAScenarioToAKeyAndRemovesIt() throws Exception
  {
    new GroupScenarioStore(RuntimeEnvironment.getApplication()).insert(new String[] { null, "Evening", "Warm Up", "Delay", "1" });
    link();
    ScenPanel_Activity panel = open(ScenPanel_Activity.class, "SPANEL_ID", SCEN);
    keyInfo(panel, "Empty");
    dialog().findViewById(R.id.ID_DButtonScenChange).performClick();   // Add
    assertEquals("Evening", ((android.widget.Spinner) dialog().findViewById(R.id.Spinner_ScenarioSelection)).getSelectedItem());
    dialog().findViewById(R.id.ID_DButtonCreate).performClick();
    assertTrue(pump(() -> hub.frames("SR Scen:AddFav,Evening,").size() == 1 && !panel.scheduler.progressDialog.isShowing(), 40000));
    // The frame must end with the scene panel id, KEY2 and ",0,0".
    assertTrue(hub.frames("SR Scen:AddFav,Evening,").get(0).endsWith("," + SCEN + ",KEY2,0,0"));

    keyInfo(panel, "Evening");
    dialog().findViewById(R.id.ID_DButtonIconChange).performClick();   // Delete
    assertTrue(pump(() -> hub.frames("SR Scen:DelFav," + SCEN + ",KEY2,").size() == 1, 30000));
    keyInfo(panel, "Empty");
  }

  @Test public void scenePanelKeyLabelIsRenamedAndKept() throws Exception
  {
    ScenPanel_Activity panel = open(ScenPanel_Activity.class, "SPANEL_ID", SCEN);
    TextView label = (TextView) slot(panel, "scenNameViews", 2);
    // An unnamed key shows "Enter\nName".
    assertEquals("Enter\nName", label.getText().toString());
    label.performLongClick();
    panel.inputText.setText("Movie");
    panel.inputDialog.findViewById(R.id.ID_DButtonSave).performClick();
    assertEquals("Movie", label.getText().toString());
    // The scene panel's names take five slots in extra field 1 of its "10" row, and only slot 2 is
    // set.
    assertEquals(" , ,Movie, , ", new RoomStore(panel).getExtraField(1, ROOM, "10"));
    ScenPanel_Activity next = open(ScenPanel_Activity.class, "SPANEL_ID", SCEN);
    assertEquals("Movie", ((TextView) slot(next, "scenNameViews", 2)).getText().toString());
  }

  @Test public void scenePanelSettingsFollowThePanelsAnswer() throws Exception
  {
    link();
    ScenPanel_Activity panel = open(ScenPanel_Activity.class, "SPANEL_ID", SCEN);
    panel.findViewById(R.id.Panel_Button_Settings).performClick();
    Dialog settings = dialog();
    View buzzer = settings.findViewById(R.id.BTN_PanelSettings_Buzzer), keypad = settings.findViewById(R.id.Tv_PanelSettings_KeypadLock);
    View led = settings.findViewById(R.id.BTN_PanelSettings_OFF_LED), buzzerLabel = settings.findViewById(R.id.Tv_PanelSettings_Buzzer);
    View[] clicks = { buzzer, keypad, led, buzzerLabel, led };
    // Clicking the buzzer sets 0x01, the keypad label adds 0x02 for 0x03, and the LED adds 0x20
    // for 0x23. The buzzer label then clears bit 0, leaving 0x22, and the LED again leaves 0x02.
    int[] bits = { 0x01, 0x03, 0x23, 0x22, 0x02 };
    for (int i = 0; i < clicks.length; i++) {
      int want = bits[i];
      press(clicks[i], SCEN, () -> panel.toggleFlags == want);
      assertEquals(want, scenPanel.state[1]);
      // Each toggle image must be on exactly when its mask bit is set in want.
      View[] images = { buzzer, settings.findViewById(R.id.BTN_PanelSettings_KeypadLock), led };
      int[] masks = { 1, 2, 0x20 };
      for (int t = 0; t < 3; t++) assertEquals((want & masks[t]) != 0, on(images[t]));
    }
  }

  // --- lighting panel ---

  private boolean rowsShow(LightingPanel_Activity panel, int... onLights)
  {
    // Labels are numbered from 1. Every one of the 480 must show power_off except the listed
    // lights, which must show power_on.
    java.util.Set<Integer> lit = new java.util.HashSet<Integer>();
    for (int n : onLights) lit.add(n);
    for (int n = 1; n <= 480; n++)
      if (background(panel.lightLabels[n - 1]) != (lit.contains(n) ? R.drawable.power_on : R.drawable.power_off)) return false;
    return true;
  }

  @Test public void lightingPanelSwitchesRelaysAndAll() throws Exception
  {
    link();
    LightingPanel_Activity panel = open(LightingPanel_Activity.class, "LIGHTPANEL_ID", LIGHTS);
    // Label index 4 is relay 5 and index 299 is relay 300.
    press(panel.lightLabels[4], LIGHTS, () -> lighting.light(5) && rowsShow(panel, 5));   // relay 5
    press(panel.lightLabels[299], LIGHTS, () -> lighting.light(300) && rowsShow(panel, 5, 300));
    // The neighbouring relays must stay off.
    assertFalse(lighting.light(301) || lighting.light(4));

    int[] all = new int[480];
    for (int n = 1; n <= 480; n++) all[n - 1] = n;
    press(panel.findViewById(R.id.Panel_Button_Light_ALL_ON), LIGHTS, () -> rowsShow(panel, all));
    press(panel.findViewById(R.id.Panel_Button_Light_ALL_OFF), LIGHTS, () -> rowsShow(panel));
    // After all-off, the device's first state byte is 0.
    assertEquals(0, lighting.state[0]);
  }

  /** which of the configured lights' labels show: a string of 1/0 */
  private static String shown(LightingPanel_Activity panel)
  {
    StringBuilder s = new StringBuilder();
    // Only the first 336 labels, the configured lights, are read.
    for (int i = 0; i < 336; i++) s.append(panel.lightLabels[i].getVisibility() == View.VISIBLE ? '1' : '0');
    return s.toString();
  }

  /**
   * A new char array is filled with '\0', so replacing it gives n copies of c.
   */
  private static String ones(int n, char c)
  { return new String(new char[n]).replace('\0', c); }

  @Test public void lightingPanelSelectionBoxesPickTheRowsShown() throws Exception
  {
    LightingPanel_Activity panel = open(LightingPanel_Activity.class, "LIGHTPANEL_ID", LIGHTS);
    // "7" gives 336 lights, and the row holding label 336 is hidden.
    assertEquals(336, panel.lightCount);
    assertEquals(View.GONE, ((View) panel.lightLabels[336].getParent()).getVisibility());
    assertEquals(View.GONE, panel.lightChecks[0].getVisibility());
    assertEquals(ones(336, '1'), shown(panel));

    // Entering selection mode shows the per-light checkboxes and the bank boxes.
    panel.visibilityBox.performClick();
    assertEquals(View.VISIBLE, panel.lightChecks[0].getVisibility());
    assertEquals(View.VISIBLE, panel.bankVBox.getVisibility());
    panel.clearAllBox.performClick();
    assertEquals(ones(336, '0'), shown(panel));
    assertFalse(panel.lightChecks[7].isChecked());
    // Bank V shows the first 168 lights and unchecks clear-all; bank W then shows the other 168
    // and unchecks bank V.
    panel.bankVBox.performClick();
    assertEquals(ones(168, '1') + ones(168, '0'), shown(panel));
    assertFalse(panel.clearAllBox.isChecked());
    panel.bankWBox.performClick();
    assertEquals(ones(168, '0') + ones(168, '1'), shown(panel));
    assertFalse(panel.bankVBox.isChecked());
    // Checking box 3 adds light 4 to the shown set, so the first four read "0001".
    panel.lightChecks[3].performClick();
    assertEquals("0001", shown(panel).substring(0, 4));
    panel.selectAllBox.performClick();
    assertEquals(ones(336, '1'), shown(panel));
    // Leaving selection mode hides the checkboxes again and makes select-all invisible.
    panel.visibilityBox.performClick();
    assertEquals(View.GONE, panel.lightChecks[0].getVisibility());
    assertEquals(View.INVISIBLE, panel.selectAllBox.getVisibility());
  }

  @Test public void lightingPanelRenamesAfterTheAdminPasswordAndSetsTheSixSettings() throws Exception
  {
    link();
    LightingPanel_Activity panel = open(LightingPanel_Activity.class, "LIGHTPANEL_ID", LIGHTS);
    panel.findViewById(R.id.Panel_Button_Settings).performClick();
    Dialog settings = dialog();
    String[] names = { "Buzzer", "KeypadLock", "PwrFail_Backup", "IR_Remote", "Seg_Pattern", "OFF_LED" };
    int[] images = new int[6], labels = new int[6];
    for (int i = 0; i < 6; i++) {
      // The ids are looked up by name, since each of the six settings follows the same naming
      // pattern.
      images[i] = panel.getResources().getIdentifier("BTN_PanelSettings_" + names[i], "id", panel.getPackageName());
      labels[i] = panel.getResources().getIdentifier("Tv_PanelSettings_" + names[i], "id", panel.getPackageName());
    }
    for (int i = 0; i < 6; i++) {   // each on, through the toggle or its label in turn
      // The target is the low i+1 bits: for example, i = 2 gives 0b111 = 7, and the last step
      // gives 0x3F.
      int want = (1 << (i + 1)) - 1;
      // Even settings are clicked on their toggle image and odd ones on their label.
      press(settings.findViewById(i % 2 == 0 ? images[i] : labels[i]), LIGHTS, () -> panel.flags == want);
      assertTrue(on(settings.findViewById(images[i])));
    }
    // Clicking the buzzer label clears bit 0 of 0x3F, leaving 0x3E.
    press(settings.findViewById(labels[0]), LIGHTS, () -> panel.flags == 0x3E);   // and the buzzer off
    assertFalse(on(settings.findViewById(images[0])));

    // Without the admin password, a long press only raises the unlock toast and leaves the dialog
    // closed.
    panel.lightLabels[2].performLongClick();
    assertEquals(text(panel, R.string.STR_Toast_UnlockConfig), lastToast());
    assertFalse(panel.labelDialog.isShowing());

    // Here the password dialog is reached from MENU_CAMERA; after ADMIN is entered, the long press
    // opens the rename dialog.
    home.onOptionsItemSelected(new RoboMenuItem(MainActivity.MENU_CAMERA));
    home.passwordField.setText(ADMIN);
    home.authDialog.findViewById(R.id.admin_ok).performClick();
    panel.lightLabels[2].performLongClick();
    assertTrue(panel.labelDialog.isShowing());
    panel.labelInput.setText("Porch");
    panel.labelDialog.findViewById(R.id.ID_DButtonSave).performClick();
    // The label joins "Light- 3" and the name with a newline, and the name is stored in slot 2 of
    // extra field 1 of the "11" row.
    assertEquals("Light- 3\nPorch", panel.lightLabels[2].getText().toString());
    assertEquals("Porch", new RoomStore(panel).getExtraField(1, ROOM, "11").split(",")[2]);

    LightingPanel_Activity next = open(LightingPanel_Activity.class, "LIGHTPANEL_ID", LIGHTS);
    assertEquals("Light- 3\nPorch", next.lightLabels[2].getText().toString());
  }
}
