/*
 * Stand-in for a switch panel behind the hub (a device): its three state bytes are byte 0 the light
 * bits (bit n-1 for key n), byte 1 the settings bits (buzzer, keypad lock, power-fail backup, IR
 * remote, segment pattern, off LED, on LED from bit 0 up) and byte 2 the fans (fan 1: bit 0 on,
 * bits 1-3 speed step; fan 2: bit 4 on, bits 5-7 speed step). Every command it takes is answered
 * with a status frame of the state it leaves.
 * PanelStub.Keys is the hub's side of the keys' scenario bindings (SR Scen:...): it learns them from
 * the Scen:AddFav and Scen:DelFav frames the hub has received.
 */
package stubs;

import java.util.ArrayList;
import java.util.List;

public class PanelStub extends HubStub.Device
{
  public static final int TYPE = 0;
  private static final String[] SETTINGS = { "BZ", "KP", "PF", "IR", "SP", "DL", "OL" };
  private final int lights;

  public PanelStub(int lights)
  { super(TYPE, 3); this.lights = lights; }

  @Override
  public boolean handle(String body)
  {
    if (!body.startsWith("CMD:")) return body.isEmpty();   // a blank command is taken as sent
    String command = body.substring(4);
    if (command.equals("PSTS")) return true;
    if (command.startsWith("SW_")) {
      int key;
      try { key = Integer.parseInt(command.substring(3)); } catch (NumberFormatException e) { return false; }
      if (key < 1 || key > lights) return false;
      state[0] ^= (byte) (1 << (key - 1));
      return true;
    }
    if (command.equals("ALON")) { state[0] = (byte) ((1 << lights) - 1); return true; }
    if (command.equals("ALOF")) { state[0] = 0; return true; }
    for (int bit = 0; bit < SETTINGS.length; bit++) {
      if (command.equals(SETTINGS[bit] + "ON")) { state[1] |= (byte) (1 << bit); return true; }
      if (command.equals(SETTINGS[bit] + "OF")) { state[1] &= (byte) ~(1 << bit); return true; }
    }
    return false;
  }

  /** Answers Scen:GetInfo,<id>,KEY<n>, with INFO,<bound scenario or Empty> and Scen:DelFav with FVDEL. */
  public static class Keys implements HubStub.Service
  {
    @Override
    public String answer(HubStub hub, String command)
    {
      if (command.startsWith("Scen:GetInfo,")) {
        String[] field = command.split(",", -1);
        if (field.length < 3) return null;
        String bound = boundTo(hub, field[1], field[2]);
        return "INFO," + (bound == null ? "Empty" : bound);
      }
      if (command.startsWith("Scen:DelFav,")) return "FVDEL";
      return null;
    }

    /**
     * The scenario last bound to the key: a Scen:AddFav step carries the scenario name second and
     * the panel id and key fourth and third from the end; a Scen:DelFav,<id>,<key>, frees it.
     */
    static String boundTo(HubStub hub, String id, String key)
    {
      String bound = null;
      List<String> frames;
      synchronized (hub.received) { frames = new ArrayList<String>(hub.received); }
      for (String frame : frames) {
        if (!frame.startsWith("SR Scen:")) continue;
        String[] field = frame.substring(3).split(",", -1);
        if (field[0].equals("Scen:AddFav") && field.length >= 6
            && field[field.length - 4].equals(id) && field[field.length - 3].equals(key))
          bound = field[1];
        else if (field[0].equals("Scen:DelFav") && field.length >= 3 && field[1].equals(id) && field[2].equals(key))
          bound = null;
      }
      return bound;
    }
  }
}
