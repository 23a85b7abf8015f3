/*
 * Robolectric tests of camera set-up and viewing. ConfigCamera_Activity adds, validates, edits and
 * deletes cameras in CameraDatabase. The home list shows saved cameras as children of group 1, and
 * tapping one opens Camera_Activity, which streams from a CameraStub. Native graphics mode lets a
 * test draw the screen to a bitmap and compare its centre pixel with the colours the stub sent.
 * The stubs start once per class, and each test sets the session and settings first.
 */
package ralvovo.gatikgreenergy.automation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static ralvovo.gatikgreenergy.automation.AppTestSupport.*;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.ExpandableListView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import stubs.CameraStub;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraTest
{
  static CameraStub camera;

  @BeforeClass public static void up() throws Exception
  {
    startStandIns();
    camera = new CameraStub("cam", "secret");
    // Port 0 is passed here, and camera.port() is read back when cameras are saved.
    camera.start(0);
  }

  @AfterClass public static void down() { camera.stop(); stopStandIns(); }

  @Before public void settings() { session(); pointSettingsHere(); }

  /**
   * A new helper on each call, reading the same app database the screen writes.
   */
  private static CameraDatabase database()
  { return new CameraDatabase(RuntimeEnvironment.getApplication()); }

  /** Add/Edit (unlocks the fields), then the fields, then Save */
  private static void enter(ConfigCamera_Activity config, String name, String user, String password, String ip, String port)
  {
    // The save button doubles as Add/Edit. In state 0 a first click is needed before the one below
    // saves. After a refused save, state stays 1 and this step is skipped.
    if (config.state == 0) config.saveButton.performClick();
    config.cameraName.setText(name);
    config.cameraUsername.setText(user);
    config.cameraPassword.setText(password);
    config.cameraIp.setText(ip);
    config.cameraPort.setText(port);
    config.saveButton.performClick();
  }

  private static void select(ConfigCamera_Activity config, int position) throws Exception
  {
    config.cameraSpinner.setSelection(position);
    // spinnerPosition changes only when the selection listener runs, which happens while the
    // looper is pumped.
    assertTrue(pump(() -> config.spinnerPosition == position, 2000));
  }

  @Test public void addEditAndDeleteACamera() throws Exception
  {
    // the admin menu opens the screen after the admin password
    ActivityController<MainActivity> homeController = Robolectric.buildActivity(MainActivity.class).setup();
    MainActivity home = homeController.get();
    home.onOptionsItemSelected(new RoboMenuItem(MainActivity.MENU_CAMERA));
    home.passwordField.setText(ADMIN);
    home.authDialog.findViewById(R.id.admin_ok).performClick();
    Intent open = shadowOf(home).getNextStartedActivity();
    assertEquals(ConfigCamera_Activity.class.getName(), open.getComponent().getClassName());
    homeController.pause().stop().destroy();

    ActivityController<ConfigCamera_Activity> controller = Robolectric.buildActivity(ConfigCamera_Activity.class, open).setup();
    ConfigCamera_Activity config = controller.get();
    try {
      // Delete with no camera selected only shows a hint toast.
      config.cancelButton.performClick();
      assertEquals(text(config, R.string.STR_Toast_SelectCamera), lastToast());

      enter(config, "Porch", "cam", "secret", "127.0.0.1", "8080");
      assertEquals(text(config, R.string.STR_Toast_SaveSuccess), lastToast());
      // A count of 2 means the new camera sits at position 1, after the entry at position 0.
      assertEquals(2, config.cameraSpinner.getCount());
      assertEquals("Porch", config.cameraSpinner.getItemAtPosition(1));

      ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
      // A fresh home screen lists the camera as child 0 of group 1.
      assertEquals("Porch", again.get().homeList.getExpandableListAdapter().getChild(1, 0));
      again.pause().stop().destroy();

      select(config, 1);
      assertEquals("127.0.0.1", config.cameraIp.getText().toString());
      // Saving the same name again with port 8081 is an update, not a second camera, so the count
      // stays 2.
      enter(config, "Porch", "cam", "secret", "127.0.0.1", "8081");
      assertEquals(text(config, R.string.STR_Toast_UpdateSuccess), lastToast());
      assertEquals(2, config.cameraSpinner.getCount());
      // Index 5 of the stored row is the port, in the same order as the arrays given to
      // saveCamera.
      assertEquals("8081", database().getCameraInfo("Porch")[5]);

      select(config, 1);
      config.cancelButton.performClick();
      Dialog confirm = ShadowDialog.getLatestDialog();
      confirm.findViewById(R.id.DButtonOK).performClick();
      assertEquals(text(config, R.string.STR_Toast_DelSuccess), lastToast());
      // After the delete, getCameraInfo still returns an array, with its first slot null.
      assertNull(database().getCameraInfo("Porch")[0]);
      assertEquals(1, config.cameraSpinner.getCount());
    }
    finally { controller.pause().stop().destroy(); }
  }

  @Test public void badFieldsShowTheirToastAndSaveNothing() throws Exception
  {
    ActivityController<ConfigCamera_Activity> controller = Robolectric.buildActivity(ConfigCamera_Activity.class).setup();
    ConfigCamera_Activity config = controller.get();
    try {
      // Each row breaks one field: a 2-letter name, a 1-letter user or password, an IP with three
      // parts or a part over 255, and a port with a letter or no port at all.
      String[][] cases = {
          { "Po", "cam", "secret", "127.0.0.1", "8080" },
          { "Porch", "c", "secret", "127.0.0.1", "8080" },
          { "Porch", "cam", "s", "127.0.0.1", "8080" },
          { "Porch", "cam", "secret", "127.0.0", "8080" },
          { "Porch", "cam", "secret", "256.1.1.1", "8080" },
          { "Porch", "cam", "secret", "127.0.0.1", "80a" },
          { "Porch", "cam", "secret", "127.0.0.1", "" } };
      // The IP and the port have two cases each, so their hints appear twice; toasts[i] pairs with
      // cases[i].
      int[] toasts = { R.string.STR_EditHint_CameraName, R.string.STR_EditHint_UserName, R.string.STR_EditHint_Password,
          R.string.STR_EditHint_IP, R.string.STR_EditHint_IP, R.string.STR_EditHint_Port, R.string.STR_EditHint_Port };
      for (int i = 0; i < cases.length; i++) {
        enter(config, cases[i][0], cases[i][1], cases[i][2], cases[i][3], cases[i][4]);
        assertEquals("case " + i, text(config, toasts[i]), lastToast());
        // A refused save leaves the fields unlocked, so enter skips the unlock click for the next
        // case.
        assertEquals(1, config.state);
      }
      // None of the seven cases stored a camera.
      assertEquals(0, database().getCameras().getCount());
    }
    finally { controller.pause().stop().destroy(); }
  }

  /** taps camera child n of the home list and returns the intent it started */
  private static Intent tapCamera(MainActivity home, int n)
  {
    ExpandableListView list = home.homeList;
    // Group 1 child n becomes a flat position, and subtracting the first visible position turns it
    // into an index for getChildAt, which counts only views on screen. For example, flat 3 with
    // first visible 0 clicks child view 3.
    int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, n));
    list.performItemClick(list.getChildAt(flat - list.getFirstVisiblePosition()), flat, n);
    return shadowOf(home).getNextStartedActivity();
  }

  private static boolean near(int a, int b)
  {
    // Each colour channel must be within 9 of the other; alpha is ignored.
    return Math.abs(Color.red(a) - Color.red(b)) < 10 && Math.abs(Color.green(a) - Color.green(b)) < 10
        && Math.abs(Color.blue(a) - Color.blue(b)) < 10;
  }

  /** the centre pixel of the screen is the colour of a frame the camera sent */
  private static boolean showsAFrame(Camera_Activity screen)
  {
    View root = screen.getWindow().getDecorView();
    // Drawing the decor view into a real bitmap relies on the class's native graphics mode.
    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    int pixel = bitmap.getPixel(root.getWidth() / 2, root.getHeight() / 2);
    // Any frame sent so far may be the one on screen, so colours 0 to framesSent-1 are each tried.
    for (int n = 0; n < camera.framesSent.get(); n++)
      if (near(pixel, CameraStub.colour(n))) return true;
    return false;
  }

  @Test public void homeScreenOpensTheCameraStream() throws Exception
  {
    String port = String.valueOf(camera.port());
    // Yard uses a password the stub was not given, so its connection is refused.
    database().saveCamera(new String[] { null, "Gate", "cam", "secret", "127.0.0.1", port });
    database().saveCamera(new String[] { null, "Yard", "cam", "wrong", "127.0.0.1", port });
    ActivityController<MainActivity> homeController = Robolectric.buildActivity(MainActivity.class).setup();
    MainActivity home = homeController.get();
    try {
      Intent gate = tapCamera(home, 0);
      assertEquals(Camera_Activity.class.getName(), gate.getComponent().getClassName());
      assertEquals("Gate", gate.getStringExtra("Clicked_Camera"));
      ActivityController<Camera_Activity> screen = Robolectric.buildActivity(Camera_Activity.class, gate).setup();
      try {
        assertTrue(pump(() -> showsAFrame(screen.get()), 15000));
        // While streaming, the screen holds its wake lock.
        assertTrue(screen.get().wakeLock.isHeld());
      }
      finally { screen.pause().stop().destroy(); }

      // Read before Yard opens, so exactly one new refusal can be checked.
      int refused = camera.refused.get();
      Intent yard = tapCamera(home, 1);
      assertEquals("Yard", yard.getStringExtra("Clicked_Camera"));
      ActivityController<Camera_Activity> wrong = Robolectric.buildActivity(Camera_Activity.class, yard).setup();
      try {
        // The error text comes from home's resources, the same strings the camera screen uses.
        assertTrue(pump(() -> text(home, R.string.STR_Toast_Camera_Conn_Error).equals(lastToast()), 15000));
        assertEquals(refused + 1, camera.refused.get());
        // After a refusal, no frame colour reaches the centre pixel.
        assertFalse(showsAFrame(wrong.get()));
      }
      finally { wrong.pause().stop().destroy(); }
    }
    finally { homeController.pause().stop().destroy(); }
  }
}
