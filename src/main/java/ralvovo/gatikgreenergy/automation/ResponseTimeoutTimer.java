/*
 * Decides that a frame is complete once the line goes quiet: ReaderThread restarts this timer on
 * each byte, and onFinish handles whatever rxBuffer holds. The first four decoded chars pick the
 * action. A MAC reply is checked against Constants.appMac to mark the link connected, set
 * linkState and move statusCode on. Known tags adjust idleCount or statusCode or send a short
 * acknowledgement to the UI handler. Any other frame goes to the handler as a copy of the received
 * chars.
 */
package ralvovo.gatikgreenergy.automation;

import android.os.CountDownTimer;

/**
 * Timer to watch for bad rx responses.
 *
 */
class ResponseTimeoutTimer extends CountDownTimer
{
  final DeviceConnection owner;

  public ResponseTimeoutTimer(final DeviceConnection owner, long maxTime, long tickSpan)
  {
    super(maxTime, tickSpan);
    this.owner = owner;
  }

  @Override
  public void onTick(long millisUntilFinished)
  {}

  @Override
  public void onFinish()
  {
    String response;
    String macReply;
    char[] ack;

    // Frames must be collecting and longer than the four-char tag. Anything else is discarded by
    // clearing the receive state.
    if (this.owner.rxState == 1 && this.owner.rxCount > 3) {
      this.owner.rxState = 0;
      DeviceConnection.messageType = 1;
      try {
        response = PacketCodec.decodeString(this.owner.rxBuffer, 0, 4);
        // Any decoded reply counts as activity, which resets the idle counter PollTimer uses.
        DeviceConnection.idleCount = 0;

        // a MAC reply is checked against the app MAC
        if (response.equals("MAC ")) {
          // The 12 chars after the tag hold the MAC being compared.
          macReply = PacketCodec.decodeString(this.owner.rxBuffer, 4, 12);
          if (macReply != null && macReply.equals(Constants.appMac)) {
            // record active peer
            if (Constants.peerAddress != null && Constants.peerAddress.length() > 5) {
              DeviceConnection.connected = true;
              DeviceConnection.lastMode = DeviceConnection.mode;
              // Over the LAN path linkState becomes 1. A pending mode change is adopted and starts
              // a partial sync, and failures there are ignored so the connection still stands.
              if (Constants.peerAddress.equals(DeviceConnection.lanAddress)) {
                DeviceConnection.linkState = 1;
                try {
                  if (Constants.currentMode != Constants.newMode) {
                    Constants.currentMode = Constants.newMode;

                    MainActivity.startPartialSync();
                  }
                }
                catch (Exception r_exc) {}
              }
              else {
                // A match with the peer found by lookup gives linkState 2.
                if (Constants.peerAddress.equals(this.owner.peerAddress)) {
                  DeviceConnection.linkState = 2;
                  this.owner.idleRounds = 0;
                }
              }
            }

            // keep track of connection
            if (Constants.firstConnect) {
              // The first connection after start gets 132, which is 0x84 and queues step 4, the
              // log request. Later ones get 133, 0x85, step 5, the UI notice.
              Constants.firstConnect = false;
              DeviceConnection.statusCode = 132;
            }
            else
              DeviceConnection.statusCode = 133;
          }
          else { // MAC does not match
            // Only a full 12-char mismatch acts. On the LAN path initialized becomes false, so the
            // next reset skips the direct LAN attempt; on the lookup path the stored peer is
            // forgotten.
            if (macReply != null && macReply.length() == 12 && Constants.peerAddress != null) {
              if (Constants.peerAddress.equals(DeviceConnection.lanAddress)) {
                this.owner.initialized = false;
              }
              else if (Constants.peerAddress.equals(this.owner.peerAddress)) this.owner.peerAddress = null;
            }
            // With errorCount at 10, one more failed poll round pushes it above 10 and resets the
            // link.
            DeviceConnection.errorCount = 10;
          }
        }
        else if (response.equals("")) { DeviceConnection.statusCode = 131; }
        else if (response.equals("IDLE")) { DeviceConnection.idleCount = 0; }
        else if (response.equals("ALOG")) { DeviceConnection.statusCode = 133; }
        else if (response.equals("")) {
          ack = "".toCharArray();
          DeviceConnection.messageType = 2;
          if (DeviceConnection.handler != null) DeviceConnection.handler.obtainMessage(DeviceConnection.messageType, 4, 0, ack).sendToTarget();

          DeviceConnection.messageType = 1;
        }
        else if (response.equals("")) {
          ack = "RB_Done".toCharArray();
          DeviceConnection.messageType = 2;
          if (DeviceConnection.handler != null) DeviceConnection.handler.obtainMessage(DeviceConnection.messageType, 4, 0, ack).sendToTarget();

          DeviceConnection.messageType = 1;
        }
        else if (response.equals("")) {
          ack = "NW_Done".toCharArray();
          DeviceConnection.messageType = 2;
          if (DeviceConnection.handler != null) DeviceConnection.handler.obtainMessage(DeviceConnection.messageType, 4, 0, ack).sendToTarget();

          DeviceConnection.messageType = 1;
        }
        else if (response.equals("Node")) {
          ack = "Node_Done".toCharArray();
          DeviceConnection.messageType = 2;
          if (DeviceConnection.handler != null) DeviceConnection.handler.obtainMessage(DeviceConnection.messageType, 4, 0, ack).sendToTarget();

          DeviceConnection.messageType = 1;
        }
        else {
          DeviceConnection.messageType = 1;
          // The handler gets a copy of the frame, with rxCount as arg1, so the next frame
          // overwriting rxBuffer cannot change it.
          if (DeviceConnection.handler != null) DeviceConnection.handler.obtainMessage(DeviceConnection.messageType, this.owner.rxCount, 0, java.util.Arrays.copyOf(this.owner.rxBuffer, this.owner.rxCount)).sendToTarget();
        }
      }
      catch (Exception timer_err) {}

      // Runs even after a decoding exception, so the next frame starts from an empty buffer.
      DeviceConnection.messageType = 0;
      this.owner.rxCount = 0;
    }
    else {
      this.owner.rxState = 0;
      this.owner.rxCount = 0;
    }
  } // onFinish
} // class ResponseTimeoutTimer
