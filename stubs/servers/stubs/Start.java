/*
 * The start command's host part: starts the stand-ins on 127.0.0.1, points the app's settings at them,
 * launches the manifest's launcher activity under Robolectric, prints the text its screen shows and
 * writes a screenshot to target/start.png. Run: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
package stubs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start
{
  @Test
  public void start() throws Exception
  {
    HubStub hub = new HubStub("A1B2C3D4E5F6");
    hub.start();
    LoginServerStub login = new LoginServerStub(Collections.singletonMap("user1", "pass1234"), null, null);
    login.start(21620);
    FtpServerStub ftp = new FtpServerStub("", "", 21);
    ftp.start();
    try {
      Context context = RuntimeEnvironment.getApplication();
      context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
          .putString("login_server", "127.0.0.1:21620").putString("hub_host", "127.0.0.1")
          .putString("backup_host", "127.0.0.1").commit();
      Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
      @SuppressWarnings("unchecked")
      Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
      Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

      View root = activity.getWindow().getDecorView();
      System.out.println("Launcher screen: " + launcher.getSimpleName());
      print(root);
      root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
      root.layout(0, 0, 480, 800);
      Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
      root.draw(new Canvas(bitmap));
      try (FileOutputStream out = new FileOutputStream("target/start.png")) { bitmap.compress(Bitmap.CompressFormat.PNG, 100, out); }
      System.out.println("Screenshot: target/start.png");
    }
    finally { hub.stop(); login.stop(); ftp.stop(); }
  }

  private static void print(View view)
  {
    if (view.getVisibility() != View.VISIBLE) return;
    if (view instanceof EditText) System.out.println("  [" + ((EditText) view).getHint() + "] " + ((EditText) view).getText());
    else if (view instanceof TextView && ((TextView) view).getText().length() > 0) System.out.println("  " + ((TextView) view).getText());
    if (view instanceof ViewGroup)
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
  }
}
