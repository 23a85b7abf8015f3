/*
 * Stand-in for an RGB mood light behind the hub (a device): keeps mode, colour, brightness, speed,
 * settings and power, and answers each command with a status frame whose state bytes are:
 * mode (1 flash, 2 fade, 3 smooth, 4 strobe), red, green, blue, brightness (the colour's alpha),
 * speed, settings flags (1 buzzer, 2 power-fail backup, 4 IR remote), power (1 on).
 * Its power comes from a panel key (KeyPanelDevice).
 */
package stubs;

public class MoodLightDevice extends HubStub.Device implements KeyPanelDevice.Load
{
  static final String[] MODES = { "CMD:FLSH", "CMD:FADE", "CMD:SMTH", "CMD:STRB" };

  public MoodLightDevice()
  { super(2, 8); }

  public void power(boolean on)
  { state[7] = (byte) (on ? 1 : 0); }

  public int at(int index)
  { return state[index] & 0xFF; }

  @Override
  public boolean handle(String body)
  {
    for (int mode = 0; mode < MODES.length; mode++)
      if (body.equals(MODES[mode])) { state[0] = (byte) (mode + 1); return true; }
    if (body.startsWith("CMD:COL") && body.length() == 11) {
      for (int i = 0; i < 4; i++) state[1 + i] = (byte) body.charAt(7 + i);
      return true;
    }
    if (body.startsWith("CMD:BRT") && body.length() == 8) { state[4] = (byte) body.charAt(7); return true; }
    if (body.startsWith("CMD:SPD") && body.length() == 8) { state[5] = (byte) body.charAt(7); return true; }
    int flags = DimmerDevice.settings(body, at(6));
    if (flags >= 0) { state[6] = (byte) flags; return true; }
    return super.handle(body);
  }
}
