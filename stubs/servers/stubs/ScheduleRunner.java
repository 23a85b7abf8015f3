/*
 * Stand-in for the hub running a schedule when it falls due: it plays the steps the app sent
 * (kept by SchedulerService) in order. An IR step ("7,<blaster id>,<code as hex>,...") reaches that
 * device as CMD:IRD with the code's bytes; a warm-up step ("Delay,Warm Up,<seconds>,...") waits its
 * seconds. Everything it plays comes from what the app sent.
 */
package stubs;

import java.nio.charset.StandardCharsets;

public class ScheduleRunner
{
  private final HubStub hub;
  private final SchedulerService scheduler;

  public ScheduleRunner(HubStub hub, SchedulerService scheduler)
  { this.hub = hub; this.scheduler = scheduler; }

  /** plays the named schedule's steps; false when the hub holds no such schedule */
  public boolean play(String name) throws Exception
  {
    SchedulerService.Schedule schedule;
    synchronized (scheduler) { schedule = scheduler.schedules.get(name); }
    if (schedule == null) return false;
    for (String step : schedule.steps) {
      String[] f = step.split(",", -1);
      if (f[0].equals("Delay") && f[1].equals("Warm Up")) Thread.sleep(Integer.parseInt(f[2]) * 1000L);
      else if (f[0].equals("7")) {
        HubStub.Device device = hub.devices.get(f[1]);
        if (device != null && device.handle("CMD:IRD" + new String(bytes(f[2]), StandardCharsets.ISO_8859_1))) hub.sendStatus(f[1]);
      }
    }
    return true;
  }

  private static byte[] bytes(String hex)
  {
    byte[] out = new byte[hex.length() / 2];
    for (int i = 0; i < out.length; i++) out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
    return out;
  }
}
