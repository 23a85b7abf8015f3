/*
 * Stand-in for a lighting panel behind the hub (a device): its 61 state bytes are 60 bytes of light
 * bits (light n is bit (n - 1) % 8 of byte (n - 1) / 8, 480 lights) and then the settings bits
 * (buzzer, keypad lock, power-fail backup, IR remote, segment pattern, off LED from bit 0 up).
 * CMD:RL with two raw bytes (the light number, high byte first) switches that light; CMD:ALON and
 * CMD:ALOF switch all; the settings commands set or clear their bit. Every command it takes is
 * answered with a status frame of the state it leaves.
 */
package stubs;

public class LightingPanelStub extends HubStub.Device
{
  public static final int TYPE = 11;
  private static final String[] SETTINGS = { "BZ", "KP", "PF", "IR", "SP", "DL" };

  public LightingPanelStub()
  { super(TYPE, 61); }

  /** whether light n (1-based) is on */
  public boolean light(int n)
  { return (state[(n - 1) / 8] & (1 << ((n - 1) % 8))) != 0; }

  @Override
  public boolean handle(String body)
  {
    if (!body.startsWith("CMD:")) return body.isEmpty();   // a blank command is taken as sent
    String command = body.substring(4);
    if (command.equals("PSTS")) return true;
    if (command.startsWith("RL")) {
      if (command.length() != 4) return false;
      int n = ((command.charAt(2) & 0xFF) << 8) | (command.charAt(3) & 0xFF);
      if (n < 1 || n > 480) return false;
      state[(n - 1) / 8] ^= (byte) (1 << ((n - 1) % 8));
      return true;
    }
    if (command.equals("ALON") || command.equals("ALOF")) {
      for (int i = 0; i < 60; i++) state[i] = (byte) (command.equals("ALON") ? 0xFF : 0);
      return true;
    }
    for (int bit = 0; bit < SETTINGS.length; bit++) {
      if (command.equals(SETTINGS[bit] + "ON")) { state[60] |= (byte) (1 << bit); return true; }
      if (command.equals(SETTINGS[bit] + "OF")) { state[60] &= (byte) ~(1 << bit); return true; }
    }
    return false;
  }
}
