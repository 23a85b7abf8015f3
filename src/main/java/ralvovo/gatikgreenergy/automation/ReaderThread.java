/*
 * Background reader for the device socket. It reads one byte at a time from DeviceConnection.input
 * into the owner's shared receive state, starts a frame after the byte pair 2, 33, and appends
 * each byte after that to rxBuffer. Every stored byte restarts the owner's ResponseTimeoutTimer,
 * so a frame ends when no byte arrives for the timeout, and that timer then decodes it.
 */
package ralvovo.gatikgreenergy.automation;

import java.io.IOException;

/**
 * Sub-class for reading data from a device.
 *
 */
class ReaderThread extends Thread
{
  final DeviceConnection owner;

  ReaderThread(DeviceConnection owner)
  {
    super();
    this.owner = owner;
  }

  @Override
  public void run()
  {
    super.run();

    while (!isInterrupted())
    try { if (DeviceConnection.input != null) {
            // Shifting keeps the last two bytes so a start pair split across reads is still seen.
            this.owner.lastBytes[0] = this.owner.lastBytes[1];
            this.owner.lastBytes[1] = DeviceConnection.input.read();
            // end of stream: the hub closed the link
            if (this.owner.lastBytes[1] == -1) break;
            // The start pair is honoured only while idle. Inside a frame the same pair is stored
            // as data.
            if (this.owner.lastBytes[0] == 2 && this.owner.lastBytes[1] == 33 && this.owner.rxState == 0) {
              this.owner.rxState = 1;
              this.owner.rxCount = 0;
              this.owner.timeoutTimer.start();
            }
            else {
              if (this.owner.rxState == 1) {
                this.owner.rxBuffer[this.owner.rxCount++] = (char) this.owner.lastBytes[1];
                this.owner.timeoutTimer.start();
              }
            }
            // keep the index inside rxBuffer
            if (this.owner.rxCount > 1022) {
              this.owner.rxCount = 0;
              this.owner.rxState = 0;
              DeviceConnection.messageType = 0;
              this.owner.timeoutTimer.cancel();
            }
      }
      else break;
    }
    catch (NullPointerException read_exc) { continue; }
    catch (NumberFormatException read_exc) { continue; }
    catch (IOException read_exc) {
      // Read timeouts are ignored and reading goes on; any other I/O error ends the thread. A
      // NullPointerException, for example when closeAll nulls the stream, also just continues the
      // loop.
      if (read_exc.toString().contains("java.net.SocketTimeoutException") == false) {
        break;
      }
    }
  } // run
} // class ReaderThread
