/*
 * Stand-in for a room's switch panel behind the hub (a device), as far as the dimmer and mood-light
 * screens use it: CMD:SW_<n> toggles key n. State bytes: key bits (bit n-1 for key n), settings, extra.
 * A key wired to a load (a device behind the hub) switches that load's power, and the load then
 * reports its own status too.
 */
package stubs;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class KeyPanelDevice extends HubStub.Device
{
  /** a device whose supply a panel key switches */
  public interface Load
  { void power(boolean on); }

  private final HubStub hub;
  private final Map<Integer, String> wired = new ConcurrentHashMap<Integer, String>();

  public KeyPanelDevice(HubStub hub)
  { super(0, 3); this.hub = hub; }

  public void wire(int key, String loadId)
  { wired.put(key, loadId); }

  public boolean on(int key)
  { return (state[0] & (1 << (key - 1))) != 0; }

  @Override
  public boolean handle(String body)
  {
    if (body.startsWith("CMD:SW_")) {
      int key;
      try { key = Integer.parseInt(body.substring(7)); }
      catch (NumberFormatException bad) { return false; }
      if (key < 1 || key > 8) return false;
      state[0] ^= (byte) (1 << (key - 1));
      String loadId = wired.get(key);
      HubStub.Device load = loadId == null ? null : hub.devices.get(loadId);
      if (load instanceof Load) {
        ((Load) load).power(on(key));
        try { hub.sendStatus(loadId); } catch (IOException closed) {}
      }
      return true;
    }
    return super.handle(body);
  }
}
