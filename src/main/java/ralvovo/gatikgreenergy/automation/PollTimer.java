/*
 * Drives DeviceConnection's connect sequence from a CountDownTimer. On each tick, if running is
 * set, mode is above zero and statusCode's pending bit 0x80 is set, it clears the bit and performs
 * the step named by the low seven bits. The steps are peer choice, connect, MAC announce, MAC
 * query, log request and a UI notice. onFinish restarts the timer, which makes it periodic, and
 * counts errors or idle rounds that can reset the link. Other classes move the sequence on by
 * setting statusCode again with the pending bit.
 */
package ralvovo.gatikgreenergy.automation;

import android.os.AsyncTask;
import android.os.CountDownTimer;

/**
 * Periodic timer that drives the connection states.
 *
 */
public class PollTimer extends CountDownTimer
{
  final DeviceConnection owner;
  /**
   * Separate from DeviceConnection.retryCount. It counts disconnected rounds in mode 0 and wraps
   * to 0 after 60.
   */
  private int retryCount = 0;

  public PollTimer(final DeviceConnection owner, long maxDuration, long tickDuration)
  {
    super(maxDuration, tickDuration);
    this.owner = owner;
  }

  @Override
  public void onTick(long ms)
  {
    int mode;

    if (DeviceConnection.running) {
      mode = DeviceConnection.mode;
      try {
        if (mode > 0 && (DeviceConnection.statusCode & 0x80) == 0x80) {
          // Clearing the bit first means each queued step runs once, and errorCount restarts at 0
          // for every step.
          DeviceConnection.statusCode &= ~0x80;
          DeviceConnection.errorCount = 0;
          switch (DeviceConnection.statusCode & 0x7F) {
            case 0:
              // Example: mode 1 with retryCount 0 queues 0x81 with the LAN address as peer, so the
              // next tick connects. Otherwise any running lookup is cancelled and a new HTTP
              // request is started with the app MAC.
              if (DeviceConnection.mode != 2 && DeviceConnection.retryCount <= 2) {
                DeviceConnection.statusCode = 0x81;
                Constants.peerAddress = DeviceConnection.lanAddress;
              }
              else {
                try {
                  if (owner.lookupTask != null && owner.lookupTask.getStatus().equals(AsyncTask.Status.RUNNING)) owner.lookupTask.cancel(true);
                }
                catch (Exception cancel_exc) { }

                DeviceConnection.retryCount = 0;
                owner.lookupTask = new HttpRequestTask(owner);
                owner.lookupTask.execute(new String[] { Constants.appMac });
              }
              break;

            case 1: // connect
              owner.connect(Constants.peerAddress);
              break;

            case 2:
              // A peer equal to appMac, as set by parseResponse for an indirect route, gets the
              // MAC announcement. Otherwise 0x83 queues the MAC query instead. A null peer throws
              // here, and the outer catch swallows it.
              if(Constants.peerAddress.equals(owner.appMac)){
                owner.sendCommand("  APPMAC " + Constants.appMac);
              } else DeviceConnection.statusCode = 0x83;
              break;

            case 3:
              CommandSender.sendCommand("GetMac");
              break;

            case 4:
              CommandSender.sendCommand("AppLog");
              break;

            case 5:
              DeviceConnection.messageType = 2;
              try { char[] ack = "".toCharArray();
                    if (DeviceConnection.handler != null) DeviceConnection.handler.obtainMessage(DeviceConnection.messageType, 4, 0, ack).sendToTarget(); }
              catch (Exception ui_err) { }

              DeviceConnection.messageType = 1;
              break;
          }
        }
      }
      catch (Exception timer_err) { }
    }
    else {
      // Once running is false, the timer cancels itself.
      try { owner.pollTimer.cancel(); }
      catch (Exception error) { }
    }
  } // onTick

  @Override
  public void onFinish()
  {
    if (DeviceConnection.running) {
      // The timer is restarted before the checks so polling stays periodic.
      owner.pollTimer.start();
      if (DeviceConnection.stopping == false) {
        if (DeviceConnection.mode == 0 && DeviceConnection.connected == false) {
          retryCount++;
          if (retryCount > 60) {
            retryCount = 0;
          }
        }
        else {
           if (DeviceConnection.mode == 1 && DeviceConnection.connected == false) {
             retryCount = 0;
             // Each disconnected round in mode 1 adds an error, and the eleventh consecutive one
             // resets the link.
             DeviceConnection.errorCount++;
             if (DeviceConnection.errorCount > 10) {
               owner.reset();
             }
           }
           else {
             if (DeviceConnection.mode == 2 && DeviceConnection.connected == false) {
               retryCount = 0;
               DeviceConnection.errorCount++;
               if (DeviceConnection.errorCount > 10) {
                 owner.reset();
               }
             }
             else { retryCount = 0;
                    // Replies reset idleCount, so this grows only while the peer is silent. Even
                    // counts send Idle, and an odd count above 10, such as 11, resets the link.
                    DeviceConnection.idleCount++;
                    if (DeviceConnection.idleCount % 2 == 0) CommandSender.sendCommand("Idle");
                    else if (DeviceConnection.idleCount > 10) { owner.reset(); }
             }
           }
        }
      }
      else {
        // While stopping, every round counts as an error. Above 10, the link is reset and the HTTP
        // connection is disconnected.
        DeviceConnection.errorCount++;
        if (DeviceConnection.errorCount > 10) {
          owner.reset();
          owner.httpConn.disconnect();
        }
      }
    }
  } // onFinish
} // class PollTimer
