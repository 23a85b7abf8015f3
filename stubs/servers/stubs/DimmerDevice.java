/*
 * Stand-in for a dimmer behind the hub (a device): keeps its level and settings flags and answers
 * each command with a status frame whose state bytes are: level, settings flags (1 buzzer,
 * 2 power-fail backup, 4 IR remote).
 */
package stubs;

public class DimmerDevice extends HubStub.Device
{
  public DimmerDevice()
  { super(1, 2); }

  public int level()
  { return state[0] & 0xFF; }

  public int flags()
  { return state[1] & 0xFF; }

  @Override
  public boolean handle(String body)
  {
    if (body.startsWith("CMD:BRT") && body.length() == 8) { state[0] = (byte) body.charAt(7); return true; }
    int flags = settings(body, flags());
    if (flags >= 0) { state[1] = (byte) flags; return true; }
    return super.handle(body);
  }

  /** the flags after a settings command (BZ = 1, PF = 2, IR = 4; ON sets, OF clears), or -1 when it is none */
  static int settings(String body, int flags)
  {
    if (body.length() != 8 || !body.startsWith("CMD:")) return -1;
    String what = body.substring(4, 6), how = body.substring(6);
    int bit = what.equals("BZ") ? 1 : what.equals("PF") ? 2 : what.equals("IR") ? 4 : 0;
    if (bit == 0) return -1;
    if (how.equals("ON")) return flags | bit;
    if (how.equals("OF")) return flags & ~bit;
    return -1;
  }
}
