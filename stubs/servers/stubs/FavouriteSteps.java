/*
 * The hub's side of applying a room favourite (not a device of its own): CMD:ST1..CMD:ST4, each
 * followed by raw data bytes, write those bytes into a device's state bytes at the place that
 * device keeps the value of that step. The devices call it from their handle().
 */
package stubs;

public class FavouriteSteps
{
  /**
   * Applies a CMD:ST<n> body to state: its data bytes go in from offset at[n - 1] on, cut at the
   * end of the state; an offset of -1 is a value the device does not keep. True when the body was
   * such a step (a status frame is then due), false for any other command.
   */
  public static boolean apply(byte[] state, String body, int... at)
  {
    if (!body.startsWith("CMD:ST") || body.length() < 7) return false;
    int step = body.charAt(6) - '0';
    if (step < 1 || step > at.length) return false;
    int offset = at[step - 1];
    for (int i = 7; offset >= 0 && i < body.length() && offset + i - 7 < state.length; i++)
      state[offset + i - 7] = (byte) body.charAt(i);
    return true;
  }
}
