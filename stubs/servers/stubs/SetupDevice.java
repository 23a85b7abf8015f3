/*
 * Stand-in for a device being set up in a room (behind the hub stand-in): it accepts "CMD:TEST"
 * (counts it, no answer), and "SSID:<ssid>,<password>" (an IR blaster joining a Wi-Fi), which it
 * keeps and confirms with the frame "<id>,<hex length>,SSID:Done"; anything else as HubStub.Device.
 */
package stubs;

public class SetupDevice extends HubStub.Device
{
  private final HubStub hub;
  private final String id;
  public volatile int tests;
  public volatile String ssid, password;

  public SetupDevice(HubStub hub, String id, int type)
  { super(type, 0); this.hub = hub; this.id = id; }

  @Override
  public boolean handle(String body)
  {
    if (body.equals("CMD:TEST")) { tests++; return false; }
    if (body.startsWith("SSID:") && body.indexOf(',') > 5 && body.indexOf(',') < body.length() - 1) {
      ssid = body.substring(5, body.indexOf(','));
      password = body.substring(body.indexOf(',') + 1);
      String done = "SSID:Done";
      try { hub.send(id + "," + String.format("%02x", done.length()) + "," + done); }
      catch (java.io.IOException closed) {}
      return false;
    }
    return super.handle(body);
  }
}
