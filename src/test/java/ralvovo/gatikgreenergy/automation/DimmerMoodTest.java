/*
 * Tests the dimmer and mood-light screens against stub dimmer, mood-light and key-panel devices
 * that are registered once on a shared hub. Before each test the stubs' state bytes are zeroed and
 * a "Hall" room is saved with the dimmer on key 2 and the mood light on key 3. The home screen is
 * then started and the test waits until the link is up and the hub has received a new AppLog
 * frame. Each test opens a screen with room, panel and device ids, and acts on its buttons, bars
 * or settings dialog. It then waits through await until both the stub's state and the screen's
 * fields agree.
 */
package ralvovo.gatikgreenergy.automation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static ralvovo.gatikgreenergy.automation.AppTestSupport.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import me.tankery.lib.circularseekbar.CircularSeekBar;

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
import org.robolectric.util.ReflectionHelpers;

import stubs.DimmerDevice;
import stubs.KeyPanelDevice;
import stubs.MoodLightDevice;

@RunWith(RobolectricTestRunner.class)
public class DimmerMoodTest
{
  static final String PANEL = "00137A000000AA01", DIMMER = "00137A000000DD01", RGB = "00137A000000CC01";
  /**
   * Static, so the stubs registered once in up keep their state bytes across tests; link zeroes
   * them.
   */
  static DimmerDevice dimmer;
  static MoodLightDevice mood;
  static KeyPanelDevice panel;
  ActivityController<MainActivity> home;

  @BeforeClass public static void up() throws Exception
  {
    startStandIns();
    dimmer = new DimmerDevice();
    mood = new MoodLightDevice();
    panel = new KeyPanelDevice(hub);
    hub.add(DIMMER, dimmer);
    hub.add(RGB, mood);
    hub.add(PANEL, panel);
    // Ties the panel's key 3 to the mood light's id; the mood test checks panel.on(3) after
    // powering the light.
    panel.wire(3, RGB);
  }

  @AfterClass public static void down() { stopStandIns(); }

  /** a room whose keys 2 and 3 hold the dimmer and the mood light, and a live hub link */
  @Before public void link() throws Exception
  {
    // Zeroed because the stubs outlive each test, so a level, mode or flags left by an earlier
    // test could meet the waits early.
    Arrays.fill(dimmer.state, (byte) 0);
    Arrays.fill(mood.state, (byte) 0);
    Arrays.fill(panel.state, (byte) 0);
    session();
    pointSettingsHere();
    String keys = "0" + digitOf(R.drawable.dimmer_off) + digitOf(R.drawable.moodlight_off) + "0000";
    new RoomStore(RuntimeEnvironment.getApplication()).saveRoom(new String[] { null, "Hall", "255", keys, null, null, null, null });
    // Counts AppLog frames before the home screen starts; the wait below needs at least one more,
    // so the home screen's log has reached the hub before the test acts.
    int logs = hub.frames("SR AppLog").size();
    home = Robolectric.buildActivity(MainActivity.class).setup();
    assertTrue(pump(() -> DeviceConnection.connected, 30000));
    await(() -> hub.frames("SR AppLog").size() > logs);
  }

  @After public void unlink() { home.pause().stop().destroy(); }

  /**
   * Returns the icon's index in DigitTable.offBackgrounds as a character, e.g. index 4 gives '4',
   * for building a room's key string; an icon missing from the table fails the test.
   */
  static char digitOf(int drawable)
  {
    for (int i = 0; i < DigitTable.offBackgrounds.length; i++) if (DigitTable.offBackgrounds[i] == drawable) return (char) ('0' + i);
    throw new AssertionError("no icon");
  }

  /**
   * panelId may be null, and the screen then gets a null panel extra; the power test relies on
   * this.
   */
  static <T extends Activity> ActivityController<T> open(Class<T> type, String idKey, String id, String panelId)
  {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), type)
        .putExtra("ROOM_NAME", "Hall").putExtra("PANEL_ID", panelId).putExtra(idKey, id);
    return Robolectric.buildActivity(type, intent).setup();
  }

  /** the dimmer screen, once the dimmer's first answer has enabled its round bar */
  static ActivityController<DimmerActivity> openDimmer() throws InterruptedException
  {
    ActivityController<DimmerActivity> controller = open(DimmerActivity.class, "DIMMER_ID", DIMMER, PANEL);
    // The round bar is enabled once the dimmer's first answer arrives, so tests wait for it before
    // acting.
    await(() -> controller.get().levelSeekBar.isEnabled());
    return controller;
  }

  /** the mood-light screen, once the light's first answer is stored */
  static ActivityController<MoodLights_Activity> openMood() throws InterruptedException
  {
    // Cleared first so the wait sees the id stored by this screen's answer and not one left by an
    // earlier test.
    Constants.deviceStates[2][4] = null;
    ActivityController<MoodLights_Activity> controller = open(MoodLights_Activity.class, "RGB_ID", RGB, PANEL);
    await(() -> RGB.equals(Constants.deviceStates[2][4]));
    return controller;
  }

  static int iconRes(View icon) { return shadowOf(((ImageView) icon).getDrawable()).getCreatedFromResId(); }

  static int backgroundRes(View view) { return shadowOf(view.getBackground()).getCreatedFromResId(); }

  /**
   * Pumps until the condition holds, then a little longer: frames that arrive while the test does
   * not pump run together, and the app reads only the first of them.
   */
  static void await(BooleanSupplier condition) throws InterruptedException
  {
    // Waits up to 20 seconds; on timeout the message lists what the hub received. The extra 200 ms
    // lets trailing frames land while the looper runs.
    boolean held = pump(condition, 20000);
    assertTrue("hub received " + hub.received, held);
    pump(() -> false, 200);
  }

  static void click(Activity activity, int id) { activity.findViewById(id).performClick(); }

  @Test public void dimmerPowerLevelsAndRoundBar() throws Exception
  {
    ActivityController<DimmerActivity> controller = openDimmer();
    DimmerActivity screen = controller.get();
    try {
      screen.lightToggleButton.performClick();
      // The dimmer's power goes through the panel, so key 2 turns on there.
      await(() -> panel.on(2));

      // The low, medium and high presets send 5, 50 and 255. Each is checked on the stub, in the
      // screen's level and on the bar, whose float progress is rounded.
      int[][] presets = { { R.id.Dimmer_Button_Low, 5 }, { R.id.Dimmer_Button_Medium, 50 }, { R.id.Dimmer_Button_High, 255 } };
      for (int[] preset : presets) {
        click(screen, preset[0]);
        await(() -> dimmer.level() == preset[1] && screen.level == preset[1] && Math.round(screen.levelSeekBar.getProgress()) == preset[1]);
      }

      // moved by hand through three places, the level goes out once, when the bar rests
      int sent = hub.frames("CMD:BRT").size();
      // The library bar keeps its listener in a private field, read here by reflection so that
      // user moves can be replayed with fromUser set to true.
      CircularSeekBar.OnCircularSeekBarChangeListener listener =
          ReflectionHelpers.getField(screen.levelSeekBar, "mOnCircularSeekBarChangeListener");
      for (float place : new float[] { 120, 160, 200 }) {
        screen.levelSeekBar.setProgress(place);
        listener.onProgressChanged(screen.levelSeekBar, place, true);
      }
      await(() -> dimmer.level() == 200 && screen.level == 200);
      // The extra 600 ms gives any later level frame time to show up before the count is checked.
      pump(() -> false, 600);
      // The three moves give one CMD:BRT frame, carrying the last place, 200, which is also stored
      // in row 1, column 5.
      assertEquals(sent + 1, hub.frames("CMD:BRT").size());
      assertEquals("200", Constants.deviceStates[1][5]);
    }
    finally { controller.pause().stop().destroy(); }
  }

  @Test public void dimmerSettingsToggleFlagsAndIcons() throws Exception
  {
    ActivityController<DimmerActivity> controller = openDimmer();
    DimmerActivity screen = controller.get();
    try {
      click(screen, R.id.Dimmer_Button_Settings);
      Dialog dialog = ShadowDialog.getLatestDialog();
      // A toggle and its label flip the same bit: 1, then 3, then 7, and the buzzer label clears 1
      // for 6.
      int[][] presses = { { R.id.BTN_PanelSettings_Buzzer, 1 }, { R.id.Tv_PanelSettings_PwrFail_Backup, 3 },
          { R.id.BTN_PanelSettings_IR_Remote, 7 }, { R.id.Tv_PanelSettings_Buzzer, 6 } };
      for (int[] press : presses) {
        dialog.findViewById(press[0]).performClick();
        await(() -> dimmer.flags() == press[1] && screen.settingsFlags == press[1]);
      }
      // The final icons follow the bits: the buzzer is off, with its label's off background, while
      // power fail and IR are on.
      assertEquals(R.drawable.btn_toggle_off, iconRes(dialog.findViewById(R.id.BTN_PanelSettings_Buzzer)));
      assertEquals(R.drawable.settings_bitmap_off, backgroundRes(dialog.findViewById(R.id.Tv_PanelSettings_Buzzer)));
      assertEquals(R.drawable.btn_toggle_on, iconRes(dialog.findViewById(R.id.BTN_PanelSettings_PwrFail_Backup)));
      assertEquals(R.drawable.btn_toggle_on, iconRes(dialog.findViewById(R.id.BTN_PanelSettings_IR_Remote)));
    }
    finally { controller.pause().stop().destroy(); }
  }

  @Test public void moodLightPowerModesColourSpeedAndOpacity() throws Exception
  {
    ActivityController<MoodLights_Activity> controller = openMood();
    MoodLights_Activity screen = controller.get();
    try {
      // The colour picker stays disabled until the light is powered on.
      assertFalse(screen.colorPicker.isEnabled());
      screen.onOffButton.performClick();
      await(() -> screen.powerOn && screen.colorPicker.isEnabled() && screen.speedSeekBar.isEnabled());
      assertTrue(panel.on(3));

      int[] modes = { R.id.Button_MoodLights_Flash, R.id.Button_MoodLights_Fade, R.id.Button_MoodLights_Smooth, R.id.Button_MoodLights_Strobe };
      // Flash, fade, smooth and strobe are modes 1 to 4 in the stub's byte 0; after each press
      // only that button shows rgb_on.
      for (int i = 0; i < modes.length; i++) {
        int mode = i + 1;
        click(screen, modes[i]);
        await(() -> mood.at(0) == mode && screen.currentMode == mode);
        for (int j = 0; j < modes.length; j++)
          assertEquals(j == i ? R.drawable.rgb_on : R.drawable.rgb_off, backgroundRes(screen.findViewById(modes[j])));
      }

      screen.colorPicker.setColor(Color.argb(255, 30, 200, 90));
      int picked = screen.colorPicker.getColor();
      // The picked colour's red, green, blue and alpha are expected in bytes 1 to 4 of the stub.
      int[] rgba = { Color.red(picked), Color.green(picked), Color.blue(picked), Color.alpha(picked) };
      await(() -> mood.at(1) == rgba[0] && mood.at(2) == rgba[1] && mood.at(3) == rgba[2] && mood.at(4) == rgba[3]);
      String col = hub.frames("CMD:COL").get(hub.frames("CMD:COL").size() - 1);
      // The newest CMD:COL frame has 11 characters after the carriage return.
      assertEquals(11, col.length() - col.indexOf('\r') - 1);

      screen.speedSeekBar.setProgress(180);
      // The seek bar's listener is called by hand with fromUser true, as a drag would call it; the
      // speed lands in byte 5.
      shadowOf(screen.speedSeekBar).getOnSeekBarChangeListener().onProgressChanged(screen.speedSeekBar, 180, true);
      await(() -> mood.at(5) == 180 && screen.speedSeekBar.getProgress() == 180);

      // an opacity under 5 is raised to 5 on the bar and in the brightness sent
      screen.opacityBar.setOpacity(2);
      screen.opacityBar.getOnOpacityChangedListener().onOpacityChanged(2);
      await(() -> mood.at(4) == 5);
      assertEquals(5, screen.opacityBar.getOpacity());
    }
    finally { controller.pause().stop().destroy(); }
  }

  @Test public void moodLightSettingsEachToggleTurnsItsOwnSetting() throws Exception
  {
    ActivityController<MoodLights_Activity> controller = openMood();
    MoodLights_Activity screen = controller.get();
    try {
      click(screen, R.id.RGB_Button_Settings);
      Dialog dialog = ShadowDialog.getLatestDialog();
      // Each toggle sets its bit, and each label then clears the same bit in turn: 1, 3, 7, then
      // 6, 4 and 0, all held in the stub's byte 6.
      int[][] presses = { { R.id.BTN_PanelSettings_Buzzer, 1 }, { R.id.BTN_PanelSettings_PwrFail_Backup, 3 },
          { R.id.BTN_PanelSettings_IR_Remote, 7 }, { R.id.Tv_PanelSettings_Buzzer, 6 },
          { R.id.Tv_PanelSettings_PwrFail_Backup, 4 }, { R.id.Tv_PanelSettings_IR_Remote, 0 } };
      for (int[] press : presses) {
        dialog.findViewById(press[0]).performClick();
        await(() -> mood.at(6) == press[1] && screen.settingsFlags == press[1]);
      }
      assertEquals(R.drawable.btn_toggle_off, iconRes(dialog.findViewById(R.id.BTN_PanelSettings_IR_Remote)));
    }
    finally { controller.pause().stop().destroy(); }
  }

  @Test public void powerWithNoPanelToastsAndSendsNothing() throws Exception
  {
    // Counts switch frames so the end can show that neither screen sent one.
    int switches = hub.frames("CMD:SW_").size();
    // With no panel id, pressing power only shows the not-connected toast.
    ActivityController<DimmerActivity> dimmerScreen = open(DimmerActivity.class, "DIMMER_ID", DIMMER, null);
    try {
      dimmerScreen.get().lightToggleButton.performClick();
      assertEquals(text(dimmerScreen.get(), R.string.STR_Toast_PanelNC), lastToast());
    }
    finally { dimmerScreen.pause().stop().destroy(); }
    // A four-character panel id gets the same toast.
    ActivityController<MoodLights_Activity> moodScreen = open(MoodLights_Activity.class, "RGB_ID", RGB, "0013");
    try {
      // Cleared so that lastToast reads the mood screen's toast and not the one the dimmer left.
      ShadowToast.reset();
      moodScreen.get().onOffButton.performClick();
      assertEquals(text(moodScreen.get(), R.string.STR_Toast_PanelNC), lastToast());
    }
    finally { moodScreen.pause().stop().destroy(); }
    pump(() -> false, 500);
    assertEquals(switches, hub.frames("CMD:SW_").size());
  }
}
