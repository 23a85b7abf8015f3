/*
 * Stand-in for the hub's scheduler (a HubStub.Service): keeps the schedules the app sends, step by
 * step, and answers the scheduler's commands from them. Schd:AddFav steps add to the named
 * schedule (its date, time, repeat and status come with each step); Scen:AddFav steps bind a
 * scenario to a panel key. Every reply is computed from what was sent.
 */
package stubs;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SchedulerService implements HubStub.Service
{
  /** one schedule: its steps (the fields between the name and the date) and its settings */
  public static class Schedule
  {
    public String date, time, repeat, status;
    public final List<String> steps = new ArrayList<String>();
  }

  public final Map<String, Schedule> schedules = new LinkedHashMap<String, Schedule>();
  /** panel key ("<panel id>,<key>") to the steps bound to it */
  public final Map<String, List<String>> keys = new LinkedHashMap<String, List<String>>();

  public synchronized String answer(HubStub hub, String command)
  {
    String[] f = command.split(",", -1);
    switch (f[0]) {
      case "Schd:GetList": {
        StringBuilder list = new StringBuilder("STFV");
        for (Map.Entry<String, Schedule> e : schedules.entrySet()) list.append(',').append(e.getKey()).append(',').append(e.getValue().status);
        return list.toString();
      }
      case "Schd:GetInfo": {
        Schedule s = f.length > 1 ? schedules.get(f[1]) : null;
        return s == null ? "INFO" : "INFO," + s.date + "," + s.time + "," + s.repeat + "," + s.status;
      }
      case "Schd:AddFav": {
        // name, 6 step fields, date, time, repeat, status
        if (f.length != 12 || f[1].isEmpty()) return "FVAdd,Fail";
        Schedule s = schedules.get(f[1]);
        if (s == null) { s = new Schedule(); schedules.put(f[1], s); }
        s.date = f[8]; s.time = f[9]; s.repeat = f[10]; s.status = f[11];
        s.steps.add(String.join(",", java.util.Arrays.copyOfRange(f, 2, 8)));
        return "FVAdd,Success";
      }
      case "Scen:AddFav": {
        // name, 6 step fields, panel id, key, then two more values
        if (f.length != 12 || f[1].isEmpty()) return "FVAdd,Fail";
        keys.computeIfAbsent(f[8] + "," + f[9], k -> new ArrayList<String>()).add(String.join(",", java.util.Arrays.copyOfRange(f, 1, 8)));
        return "FVAdd,Success";
      }
      case "Schd:ModFav": {
        // repeat, status, name, date, time
        Schedule s = f.length == 6 ? schedules.get(f[3]) : null;
        if (s == null) return "FVMod,Fail";
        s.repeat = f[1]; s.status = f[2]; s.date = f[4]; s.time = f[5];
        return "FVMod,Success";
      }
      case "Schd:DelFav":
        return (f.length > 1 && schedules.remove(f[1]) != null) ? "FVDEL,Success" : "FVDEL,Fail";
      default:
        return null;
    }
  }
}
