/*
 * Stand-in part of the home hub: answers "SR Scan:<type>" with "SN,<type>,<id1>,<id2>,..." — the
 * 16-character ids of the devices of that type the hub knows (HubStub.devices, Device.type = the
 * module number of the type name below), in id order. Add it to hub.services.
 */
package stubs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ScanService implements HubStub.Service
{
  /** device type names by module number, as the hub reports its device types */
  public static final String[] TYPES = {"Panel", "Dimmer", "MoodLight", "Geyser", "AirCon", "Curtain", "Gate Ctrl",
      "IR_Blaster", "LPG_Valve", "SmartPlug", "ScenPanel", "LightPanel", "LockDriver"};

  @Override
  public String answer(HubStub hub, String command)
  {
    if (!command.startsWith("Scan:")) return null;
    String type = command.substring(5);
    int module = java.util.Arrays.asList(TYPES).indexOf(type);
    List<String> ids = new ArrayList<String>();
    for (Map.Entry<String, HubStub.Device> entry : hub.devices.entrySet())
      if (module >= 0 && entry.getValue().type == module && entry.getKey().length() == 16) ids.add(entry.getKey());
    Collections.sort(ids);
    StringBuilder reply = new StringBuilder("SN,").append(type);
    for (String id : ids) reply.append(',').append(id);
    return reply.toString();
  }
}
