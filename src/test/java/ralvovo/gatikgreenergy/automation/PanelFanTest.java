package ralvovo.gatikgreenergy.automation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static ralvovo.gatikgreenergy.automation.AppTestSupport.*;

import android.app.Activity;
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

import java.util.ArrayList;
import java.util.List;

import stubs.PanelStub;

@RunWith(RobolectricTestRunner.class)
public class PanelFanTest
{
  static final String PANEL = "00124B0001A2B3C4", ROOM = "Hall";
  static PanelStub panel;
  private final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();

  @BeforeClass public static void up() throws Exception
  {
    startStandIns();
    panel = new PanelStub(7);
    hub.add(PANEL, panel);
    hub.services.add(new PanelStub.Keys());
  }

  @AfterClass public static void down() { stopStandIns(); }

  @Before public void room()
  {
    panel.state = new byte[3];
    session();
    pointSettingsHere();
    RoomStore rooms = new RoomStore(RuntimeEnvironment.getApplication());
    rooms.saveRoom(new String[] { null, ROOM, "255", null, null });
    rooms.saveRoom(new String[] { null, ROOM, "0", PANEL, "72" });
  }

  @After public void close()
  {
    for (int i = started.size() - 1; i >= 0; i--) started.get(i).pause().stop().destroy();
  }

  private void link() throws InterruptedException
  {
    started.add(Robolectric.buildActivity(MainActivity.class).setup());
    assertTrue(pump(() -> DeviceConnection.connected, 30000));
  }

  private <T extends Activity> T open(Class<T> screen, String devices)
  {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
        .putExtra("ROOM_NAME", ROOM).putExtra("PANEL_ID", PANEL).putExtra("NO_OF_DEVICES", devices);
    ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
    started.add(controller);
    return controller.get();
  }

  private static int background(View view)
  { return shadowOf(view.getBackground()).getCreatedFromResId(); }

  private static int unicasts(String body)
  { return hub.frames("UCASTB:" + String.format("%02x", body.length()) + "," + PANEL + "\r" + body).size(); }

  @Test public void fansShowTheSecondRowTheSpeedAndSendEachButton() throws Exception
  {
    link();
    Fan_Activity fan = open(Fan_Activity.class, "72");
    assertTrue(pump(() -> unicasts("CMD:PSTS") > 0, 10000));
    assertEquals(View.VISIBLE, fan.fanButtons[4].getVisibility());
    assertEquals(View.VISIBLE, fan.mainFanTwoImage.getVisibility());

    panel.state[2] = 1 | (2 << 1);   // fan 1 on, third speed step
    hub.sendStatus(PANEL);
    assertTrue(pump(() -> background(fan.fanButtons[1]) == R.drawable.speed_digit_3, 10000));
    assertNotNull(fan.mainFanOneImage.getAnimation());
    assertEquals(R.drawable.fan_off, background(fan.fanButtons[4]));

    View[] buttons = { fan.fanButtons[0], fan.fanButtons[1], fan.fanButtons[2], fan.fanButtons[3],
        fan.fanButtons[4], fan.fanButtons[5], fan.mainFanOneImage, fan.mainFanTwoImage };
    for (View button : buttons) {   // one at a time: the link sends the last queued frame
      int before = unicasts("");
      button.performClick();
      assertTrue(pump(() -> unicasts("") > before, 10000));
    }
  }

  @Test public void oneFanLeavesTheSecondRowHidden()
  {
    Fan_Activity fan = open(Fan_Activity.class, "71");
    assertNotEquals(View.VISIBLE, fan.fanButtons[4].getVisibility());
    assertEquals(ROOM + " - " + fan.getString(R.string.STR_Text_Fan),
        ((android.widget.TextView) fan.findViewById(R.id.Tv_Panel_RoomName)).getText().toString());
  }
}
