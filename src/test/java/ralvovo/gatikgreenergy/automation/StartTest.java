/*
 * Runs the start command with standard output captured and checks that the console names
 * LoginActivity as the launcher screen and shows the text [System name], and that a screenshot of
 * over 1000 bytes was written.
 */
package ralvovo.gatikgreenergy.automation;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubs.Start;

/** The start command shows the login screen and writes its screenshot. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest
{
  @Test public void startShowsTheLoginScreen() throws Exception
  {
    PrintStream console = System.out;
    ByteArrayOutputStream shown = new ByteArrayOutputStream();
    // A screenshot left by an earlier run can't pass the size check, since a missing file has
    // length 0.
    new File("target/start.png").delete();
    System.setOut(new PrintStream(shown, true));
    // The finally puts the real console back even if start throws.
    try { new Start().start(); }
    finally { System.setOut(console); }
    assertTrue(shown.toString().contains("Launcher screen: LoginActivity"));
    assertTrue(shown.toString().contains("[System name]"));
    assertTrue(new File("target/start.png").length() > 1000);
  }
}
