package ralvovo.gatikgreenergy.automation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static ralvovo.gatikgreenergy.automation.AppTestSupport.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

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

import java.util.function.IntSupplier;

import stubs.HubStub;
import stubs.SwitchedDevices;

@RunWith(RobolectricTestRunner.class)
public class DeviceScreensTest
{
  /**
   * Device ids that the hub uses to key its stub devices and recorded frames; the same ids reach
   * the screens as intent extras.
   */
  static final String PANEL = "00124B00PANEL001", CURTAIN = "00124B00CURTAIN1", GATE = "00124B00GATE0001",
      LOCK = "00124B00DOORLOCK", VALVE = "00124B00LPGVALVE";

  @BeforeClass public static void up() throws Exception { startStandIns(); }
  @AfterClass public static void down() { stopStandIns(); }

  private ActivityController<MainActivity> home;
  /**
   * The screen opened by open, kept so that unlink can destroy it after each test.
   */
  private ActivityController<? extends Activity> screen;

  @Before public void link() throws Exception
  {
    session();
    pointSettingsHere();
    // the room's panel keys: key 1 the mood light, key 2 the curtain, key 3 the gate
    String keys = "" + DimmerMoodTest.digitOf(R.drawable.moodlight_off) + DimmerMoodTest.digitOf(R.drawable.curtain_off)
        + DimmerMoodTest.digitOf(R.drawable.gate_closed) + "0000";
    // Saves "Hall" with seven key digits, three icon digits then four zeros; the power buttons
    // below are expected to switch panel key 2 for the curtain and key 3 for the gate.
    new RoomStore(RuntimeEnvironment.getApplication()).saveRoom(new String[] { null, "Hall", "255", keys, null, null, null, null });
    home = Robolectric.buildActivity(MainActivity.class).setup();
    // Every test waits on frames the hub receives, so the link must be up, within 30 seconds,
    // before any screen opens.
    assertTrue(pump(() -> DeviceConnection.connected, 30000));
  }

  @After public void unlink()
  {
    // Null when a test opened no screen, or when it tore its last one down and cleared the field.
    if (screen != null) screen.pause().stop().destroy();
    home.pause().stop().destroy();
  }

  /**
   * Extras come as key, value pairs: an Integer value goes in as an int extra and any other value
   * is cast to String. For example, "DRIVER_ID", 3 puts int 3, while "PANEL_ID", PANEL puts a
   * string. ROOM_NAME is always "Hall".
   */
  private <T extends Activity> T open(Class<T> type, Object... extras) throws Exception
  {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("ROOM_NAME", "Hall");
    for (int i = 0; i < extras.length; i += 2) {
      if (extras[i + 1] instanceof Integer) intent.putExtra((String) extras[i], (int) (Integer) extras[i + 1]);
      else intent.putExtra((String) extras[i], (String) extras[i + 1]);
    }
    ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
    // Only the newest controller is kept; a test that opens a second screen destroys the previous
    // one itself and clears the field.
    screen = controller;
    return controller.get();
  }

  private static void click(Activity activity, int id) { activity.findViewById(id).performClick(); }

  /**
   * Acts on the most recently shown dialog, which after a settings click is that screen's settings
   * dialog.
   */
  private static void clickInDialog(int id) { ShadowDialog.getLatestDialog().findViewById(id).performClick(); }

  /**
   * Acts until the screen shows the expected answer. The app ends a frame from the hub after a pause
   * timed on the main looper, which runs only while the test pumps it: on a busy machine two frames
   * can run together and the second is dropped, so an act whose answer is lost is repeated (every act
   * here sets a state, or toggles one until the answer shows it).
   */
  private static void until(Runnable act, IntSupplier value, int expected) throws Exception
  {
    // At most four tries of four seconds each; the act is repeated only while its answer has not
    // shown.
    for (int attempt = 0; attempt < 4; attempt++) {
      act.run();
      if (pump(() -> value.getAsInt() == expected, 4000)) return;
    }
    fail("expected " + expected + ", was " + value.getAsInt());
  }

  /**
   * Returns the resource id the view's background drawable was created from, so tests can compare
   * it with R.drawable ids.
   */
  private static int background(Activity activity, int id)
  { return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId(); }

  private static int toggle(int id)
  {
    Dialog dialog = ShadowDialog.getLatestDialog();
    return shadowOf(((android.widget.ImageView) dialog.findViewById(id)).getDrawable()).getCreatedFromResId();
  }

  /**
   * Frames are looked up by device id, a carriage return and the body; the body doubles as the
   * failure message, and the wait lasts up to ten seconds.
   */
  private static void awaitFrame(String id, String body) throws Exception
  { assertTrue(body, pump(() -> hub.frames(id + "\r" + body).size() > 0, 10000)); }

  /** power through the panel key, close / stop / open, then the three settings */
  private void positions(Activity s, String id, int key, int power, int close, int stop, int open, int settings,
      IntSupplier position, IntSupplier bits, int[] onImages) throws Exception
  {
    // The screen asks for status as it opens; waiting for that frame keeps the clicks after it.
    awaitFrame(id, "CMD:PSTS");
    click(s, power);
    // Power is switched through the room's panel, so the frame goes to the panel id with the key
    // number, e.g. CMD:SW_2 for the curtain.
    awaitFrame(PANEL, "CMD:SW_" + key);
    // Close, stop and open expect positions 1, 2 and 4 (1 << i). After each press that button
    // shows its on image and the next button does not, wrapping from open back to close.
    int[] buttons = { close, stop, open };
    for (int i = 0; i < 3; i++) {
      int button = buttons[i];
      until(() -> click(s, button), position, 1 << i);
      assertEquals(onImages[i], background(s, buttons[i]));
      assertNotEquals(onImages[(i + 1) % 3], background(s, buttons[(i + 1) % 3]));
    }
    click(s, settings);
    // A setting's toggle and its label flip the same bit: the buzzer toggle gives 1, the
    // power-fail label adds 2 for 3, the IR toggle adds 4 for 7, and the buzzer label clears 1 for
    // 6. That leaves the buzzer toggle off and IR on.
    until(() -> clickInDialog(R.id.BTN_PanelSettings_Buzzer), bits, 1);
    until(() -> clickInDialog(R.id.Tv_PanelSettings_PwrFail_Backup), bits, 3);
    until(() -> clickInDialog(R.id.BTN_PanelSettings_IR_Remote), bits, 7);
    until(() -> clickInDialog(R.id.Tv_PanelSettings_Buzzer), bits, 6);
    assertEquals(R.drawable.btn_toggle_off, toggle(R.id.BTN_PanelSettings_Buzzer));
    assertEquals(R.drawable.btn_toggle_on, toggle(R.id.BTN_PanelSettings_IR_Remote));
  }

  @Test public void curtainFollowsItsAnswers() throws Exception
  {
    hub.add(CURTAIN, new SwitchedDevices.Positions(5, "CMD:CLOS", "", "CMD:OPEN"));
    Curtain_Activity s = open(Curtain_Activity.class, "PANEL_ID", PANEL, "CURTAIN_ID", CURTAIN);
    positions(s, CURTAIN, 2, R.id.Curtain_Power_ON_OFF, R.id.Curtain_BUTTON_Close, R.id.Curtain_BUTTON_Stop,
        R.id.Curtain_BUTTON_Open, R.id.Curtain_Button_Settings, () -> s.curtainMask, () -> s.settingsMask, s.onIcons);
    // The last settings value, 6, is what the screen records in row 5, column 8 of the shared
    // device states.
    assertEquals("6", Constants.deviceStates[5][8]);
  }

  @Test public void gateFollowsItsAnswers() throws Exception
  {
    hub.add(GATE, new SwitchedDevices.Positions(6, "CMD:CLOS", "", "CMD:OPEN"));
    Gate_Activity s = open(Gate_Activity.class, "PANEL_ID", PANEL, "GATE_ID", GATE);
    positions(s, GATE, 3, R.id.Gate_Power_ON_OFF, R.id.Gate_BUTTON_Close, R.id.Gate_BUTTON_Stop,
        R.id.Gate_BUTTON_Open, R.id.Gate_Button_Settings, () -> s.gateState, () -> s.allSettings, s.onImages);
    // The open position, 4, stays in row 6, column 5.
    assertEquals("4", Constants.deviceStates[6][5]);
    // The gate's power uses key 3 only; key 1, the mood light, is never switched.
    assertEquals(0, hub.frames(PANEL + "\rCMD:SW_1").size());
  }

  private Driver_Activity driver(int slot, String id) throws Exception
  {
    // Each driver opens with its slot as the int DRIVER_ID and a name built from it, e.g. slot 3
    // gives "D3".
    hub.add(id, new SwitchedDevices.Driver(slot));
    Driver_Activity s = open(Driver_Activity.class, "DRIVER_ZID", id, "DRIVER_NAME", "D" + slot, "DRIVER_ID", slot);
    awaitFrame(id, "CMD:PSTS");
    // Power on sets bit 1 of stateBits; the settings dialog is left open for the caller.
    until(() -> click(s, R.id.Driver_Power_ON_OFF), () -> s.stateBits, 1);
    assertEquals(R.drawable.power_on, background(s, R.id.Driver_Power_ON_OFF));
    click(s, R.id.Driver_Button_Settings);
    return s;
  }

  private static void timer(Driver_Activity s, int button, String on, String off)
  {
    // The timer button opens the timer dialog, and its on and off fields are filled before OK; an
    // empty string leaves a field blank.
    click(s, button);
    s.operateTimeInput.setText(on);
    s.cyclicOffInput.setText(off);
    s.timerDialog.findViewById(R.id.Dvr_Tmr_Button_OK).performClick();
  }

  @Test public void driversSwitchAndTime() throws Exception
  {
    int[] slots = { 3, 4, 9 };
    for (int slot : slots) {
      Driver_Activity s = driver(slot, "00124B00DRIVER0" + slot);
      View keypad = ShadowDialog.getLatestDialog().findViewById(R.id.TableRow_Settings_KeypadLock);
      // Only slot 9 shows the keypad-lock row, and there a press sets flag 8.
      assertEquals(slot == 9 ? View.VISIBLE : View.GONE, keypad.getVisibility());
      if (slot == 9) {
        until(() -> clickInDialog(R.id.BTN_PanelSettings_KeypadLock), () -> s.settingsFlags, 8);
      }
      // Each driver screen is torn down before the next opens, and the field is cleared so that
      // unlink does not destroy it a second time.
      screen.pause().stop().destroy();
      screen = null;
    }
    String id = "00124B00DRIVER03";
    Driver_Activity s = driver(3, id);
    // A 30-minute on-timer leaves stateBits at 3, power plus one more bit. The off and cyclic
    // timers follow; the cyclic one sets onTime and offTime to its two fields and stateBits to 15.
    until(() -> timer(s, R.id.Driver_BUTTON_ON_Timer, "30", ""), () -> s.onTime, 30);
    assertEquals(3, s.stateBits);
    until(() -> timer(s, R.id.Driver_BUTTON_OFF_Timer, "45", ""), () -> s.offTime, 45);
    until(() -> timer(s, R.id.Driver_BUTTON_Cyclic_Timer, "10", "20"), () -> s.stateBits, 15);
    assertEquals(10, s.onTime);
    assertEquals(20, s.offTime);
    assertEquals(R.drawable.cyclic_on, background(s, R.id.Driver_BUTTON_Cyclic_Timer));

    // Counts the driver's frames so the rejected entries below can be shown to send none.
    int sent = hub.frames(id + "\r").size();
    // Over-long times, 241 in either field, and empty fields are rejected with a toast; the dialog
    // stays open and no frame goes out during half a second more of pumping.
    timer(s, R.id.Driver_BUTTON_ON_Timer, "241", "");
    assertEquals(text(s, R.string.STR_Toast_MoreTimeError), lastToast());
    timer(s, R.id.Driver_BUTTON_Cyclic_Timer, "10", "241");
    assertEquals(text(s, R.string.STR_Toast_MoreTimeError), lastToast());
    timer(s, R.id.Driver_BUTTON_OFF_Timer, "", "");
    assertEquals(text(s, R.string.STR_Toast_EnterMinsText), lastToast());
    timer(s, R.id.Driver_BUTTON_Cyclic_Timer, "10", "");
    assertEquals(text(s, R.string.STR_Toast_EnterMinsText), lastToast());
    pump(() -> false, 500);
    assertEquals(sent, hub.frames(id + "\r").size());
    assertTrue(s.timerDialog.isShowing());
  }

  @Test public void doorLockOpensClosesAndSets() throws Exception
  {
    hub.add(LOCK, new SwitchedDevices.Positions(12, "CMD:CLOS", "CMD:OPEN"));
    DoorLockDriver_Act s = open(DoorLockDriver_Act.class, "DOORLOCK_ID", LOCK);
    awaitFrame(LOCK, "CMD:PSTS");
    // The title joins the room name from the intent with the device kind.
    assertEquals("Hall-Door lock", ((android.widget.TextView) s.findViewById(R.id.Tv_DoorLock_RoomName)).getText().toString());
    // Open sets lockState 2 and close sets 1, each with its own button's on image and the other
    // button's off image.
    until(() -> click(s, R.id.DoorLock_BUTTON_Open), () -> s.lockState, 2);
    assertEquals(s.onImages[1], background(s, R.id.DoorLock_BUTTON_Open));
    assertEquals(s.offImages[0], background(s, R.id.DoorLock_BUTTON_Close));
    until(() -> click(s, R.id.DoorLock_BUTTON_Close), () -> s.lockState, 1);
    assertEquals(s.onImages[0], background(s, R.id.DoorLock_BUTTON_Close));
    click(s, R.id.DoorLock_Button_Settings);
    // Settings end at 5 after the power-fail toggle first sets and then clears 2; the device
    // states record "5" in row 12, column 8.
    until(() -> clickInDialog(R.id.Tv_PanelSettings_Buzzer), () -> s.settingsFlags, 1);
    until(() -> clickInDialog(R.id.BTN_PanelSettings_PwrFail_Backup), () -> s.settingsFlags, 3);
    until(() -> clickInDialog(R.id.Tv_PanelSettings_IR_Remote), () -> s.settingsFlags, 7);
    until(() -> clickInDialog(R.id.BTN_PanelSettings_PwrFail_Backup), () -> s.settingsFlags, 5);
    assertEquals(R.drawable.btn_toggle_off, toggle(R.id.BTN_PanelSettings_PwrFail_Backup));
    assertEquals("5", Constants.deviceStates[12][8]);
  }

  @Test public void lpgValveFollowsTheValve() throws Exception
  {
    // The valve is kept as a HubStub.Device so its state array can be changed directly, as if the
    // device itself had moved.
    HubStub.Device valve = new SwitchedDevices.Valve(8);
    hub.add(VALVE, valve);
    LPG_Valve_Activity s = open(LPG_Valve_Activity.class, "LPG_ID", VALVE);
    awaitFrame(VALVE, "CMD:PSTS");
    valve.state[0] = 1;   // the valve opens at the device and reports it
    // sendStatus throws IOException, which a Runnable cannot, so it is rethrown unchecked; the
    // status is sent again until the screen reads 1.
    until(() -> { try { hub.sendStatus(VALVE); } catch (java.io.IOException e) { throw new RuntimeException(e); } },
        () -> s.valveState, 1);
    assertEquals(R.drawable.power_on, background(s, R.id.Driver_Power_ON_OFF));
    // The valve screen shares the driver's ids but hides the on-timer button.
    assertEquals(View.GONE, s.findViewById(R.id.Driver_BUTTON_ON_Timer).getVisibility());
    click(s, R.id.Driver_Button_Settings);
    // Here the power-fail toggle gives 2, the IR label adds 4 for 6, and the power-fail label
    // clears 2 for 4.
    until(() -> clickInDialog(R.id.BTN_PanelSettings_PwrFail_Backup), () -> s.toggleState, 2);
    until(() -> clickInDialog(R.id.Tv_PanelSettings_IR_Remote), () -> s.toggleState, 6);
    assertEquals(R.drawable.btn_toggle_on, toggle(R.id.BTN_PanelSettings_IR_Remote));
    until(() -> clickInDialog(R.id.Tv_PanelSettings_PwrFail_Backup), () -> s.toggleState, 4);
    assertEquals(R.drawable.btn_toggle_off, toggle(R.id.BTN_PanelSettings_PwrFail_Backup));
  }
}
