/*
 * Stand-ins for the hub's single devices: curtains, gates and door locks (position bits), drivers
 * (geyser, aircon, smart plug: on/off with on-time, off-time and cyclic timer) and LPG valves.
 * Each keeps its state bytes in the layout its screen reads and changes them from the commands it is sent.
 */
package stubs;

public class SwitchedDevices
{
  /** Settings bits every device keeps: bit 0 buzzer, 1 power-fail backup, 2 IR remote, 3 keypad lock. */
  private static final String[] SETTINGS = { "BZ", "PF", "IR", "KP" };

  /** A device whose state byte settingsAt holds the settings bits, changed by CMD:xxON / CMD:xxOF. */
  public static class WithSettings extends HubStub.Device
  {
    final int settingsAt;

    public WithSettings(int type, int stateLength, int settingsAt)
    { super(type, stateLength); this.settingsAt = settingsAt; }

    @Override public boolean handle(String body)
    {
      if (body.equals("CMD:PSTS")) return true;
      for (int bit = 0; bit < SETTINGS.length; bit++) {
        if (body.equals("CMD:" + SETTINGS[bit] + "ON")) { state[settingsAt] |= 1 << bit; return true; }
        if (body.equals("CMD:" + SETTINGS[bit] + "OF")) { state[settingsAt] &= ~(1 << bit); return true; }
      }
      return command(body);
    }

    /** the device's own commands; true when a status frame is due */
    boolean command(String body)
    { return false; }
  }

  /**
   * Curtain, gate or door lock: state [position bits, settings]. Command i of the list moves it to
   * position i, so only bit i is set (curtain and gate: close, stop, open; door lock: close, open).
   */
  public static class Positions extends WithSettings
  {
    private final String[] commands;

    public Positions(int type, String... commands)
    { super(type, 2, 1); this.commands = commands; }

    @Override boolean command(String body)
    {
      for (int i = 0; i < commands.length; i++)
        if (body.equals(commands[i])) { state[0] = (byte) (1 << i); return true; }
      return false;
    }
  }

  /**
   * Driver: state [bits, on-time, off-time, settings]; bit 0 power, 1 on-timer, 2 off-timer, 3 cyclic.
   * CMD:ONOF toggles the power; CMD:ONT and CMD:OFT carry one byte of minutes, CMD:CY two (on, off);
   * zero minutes clear the timer.
   */
  public static class Driver extends WithSettings
  {
    public Driver(int type)
    { super(type, 4, 3); }

    @Override boolean command(String body)
    {
      if (body.equals("CMD:ONOF")) { state[0] ^= 1; return true; }
      if (body.startsWith("CMD:ONT") && body.length() == 8) return timer(1, body.charAt(7), 1);
      if (body.startsWith("CMD:OFT") && body.length() == 8) return timer(2, body.charAt(7), 2);
      if (body.startsWith("CMD:CY") && body.length() == 8) {
        state[2] = (byte) body.charAt(7);
        return timer(1, body.charAt(6), 3);
      }
      return false;
    }

    private boolean timer(int at, char minutes, int bit)
    {
      state[at] = (byte) minutes;
      if (minutes > 0) state[0] |= 1 << bit;
      else state[0] &= ~(1 << bit);
      return true;
    }
  }

  /** LPG valve: state [valve bits, settings]; bit 0 of the valve bits is the valve on. */
  public static class Valve extends WithSettings
  {
    public Valve(int type)
    { super(type, 2, 1); }
  }
}
