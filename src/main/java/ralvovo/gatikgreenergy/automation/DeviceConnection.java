/*
 * Holds the shared state of one device link and drives it. start() creates a poll timer and a
 * response timeout timer and derives a key from the app MAC. PollTimer then acts on statusCode,
 * and connect() opens a socket through an async task. The reader and writer threads and both
 * timers share static fields such as statusCode, errorCount, mode and the streams, so every
 * instance shares one link. Outgoing frames pass through setData's one-frame slot, incoming bytes
 * fill rxBuffer, and stop() and reset() close the streams and threads.
 */
package ralvovo.gatikgreenergy.automation;

import android.os.AsyncTask;
import android.os.Handler;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;

/**
 * Monitors connectivity to a device.
 *
 */
public class DeviceConnection
{
  /**
   * When set, PollTimer counts each finished round as an error instead of checking the mode;
   * reset() clears it.
   */
  static boolean  stopping;
  public static boolean connected;
  /**
   * At 2 or less, and with mode not 2, PollTimer tries the LAN address directly; otherwise it
   * starts a lookup request and sets this back to 0. reset() sets it to 3 when initialized is
   * false, which forces the lookup path.
   */
  static int retryCount;

  private final int maxRetries = 10;
  /**
   * Bit 0x80 marks a pending step. PollTimer clears that bit and dispatches on the low seven bits,
   * so 0x81 becomes step 1, connect.
   */
  static int statusCode;

  /**
   * 0 while waiting for a frame start, 1 while collecting bytes into rxBuffer.
   */
  int rxState;
  int rxCount;

  static String   lanAddress = null;
  String  appMac = null;
  String          peerAddress = null;

  private final int port = 21618;
  private final int tickSpan = 10;

  /**
   * PollTimer runs for 1000 ms, ticks every 100 ms, and its onFinish restarts it.
   */
  private final int    pollInterval = 1000;
  private final int    retryInterval = pollInterval/10;

  /**
   * Becomes the 'what' of handler messages. It is set to 2 around acknowledgements, back to 1
   * afterwards, and to 0 once a frame is handled.
   */
  static int messageType;

  /**
   * PollTimer dispatches steps only when mode is above zero, and its onFinish handles modes 0, 1
   * and 2 separately.
   */
  public static int mode, lastMode;

  public static int linkState;

  /**
   * Counts finished poll rounds while connected. An even count sends Idle, and any decoded reply
   * resets it to 0.
   */
  static int    idleCount;
  int    idleRounds = 0;

  /**
   * Volatile, so the wait loop in setData sees a change made on another thread.
   */
  static volatile boolean dataPending;
  static byte data[];
  static boolean dataRaw;

  private final String label = "";

  public boolean initialized = true;

  private final int    bufferSize = 1024;
  /**
   * Previous and current byte read, used by ReaderThread to spot the two-byte frame start 2, 33.
   */
  int    lastBytes[] = new int[2];
  char   rxBuffer[]  = new char[bufferSize];

  ResponseTimeoutTimer timeoutTimer;

  private final boolean debug = false;

  /**
   * ResponseTimeoutTimer length in ms. ReaderThread restarts it on every byte, so a frame ends
   * after this quiet gap.
   */
  private final int responseTimeout = 20;

  /**
   * Constructor
   */
  public DeviceConnection(Handler pipeline)
  { handler = pipeline; } // DeviceConnection

  /**
   * If no writer thread is alive, a frame that is still pending is replaced at once instead of
   * waited on.
   */
  public static void setData(byte[] dataBytes, boolean doubleCheck)
  {
    // a frame the writer has not taken yet goes out before the next one takes its place
    while (dataPending && writerThread != null && writerThread.isAlive()) Thread.yield();
    data = dataBytes;
    dataRaw = doubleCheck;
    dataPending = true;
  } // setData(byte[], boolean)

  /**
   * First tells the UI handler, as a type-2 message, that the link is gone; this happens only
   * while a reader thread exists. Then it closes input, output and socket and interrupts both
   * threads. Each step has its own try, so one failure does not skip the rest, and nulled fields
   * let later checks see the link as closed.
   */
  private static void closeAll()
  {
    messageType = 2;
    try { if (handler != null && readerThread != null) handler.obtainMessage(messageType, 4, 0, "NONE".toCharArray()).sendToTarget();}
    catch (Exception close_exc) {}

    messageType = 1;

    try { if (DeviceConnection.input != null) { DeviceConnection.input.close(); DeviceConnection.input = null; } }
    catch (Exception close_exc) {}

    try { if (DeviceConnection.output != null) { DeviceConnection.output.close(); DeviceConnection.output = null; } }
    catch (Exception close_exc) {}

    try { if (DeviceConnection.socket != null) { DeviceConnection.socket.close(); DeviceConnection.socket = null; } }
    catch (Exception close_exc) {}

    try { if (readerThread != null) { readerThread.interrupt(); readerThread = null; }
          if (writerThread != null) { writerThread.interrupt(); writerThread = null; }
    }
    catch (Exception close_exc) {}
  } // closeAll

  public void
  start()
  {
    char tmpKey[] = new char[12];

    // Both timers are recreated on each start, so the ones from an earlier run are not reused.
    this.timeoutTimer = new ResponseTimeoutTimer(this, responseTimeout, tickSpan);
    this.pollTimer = new PollTimer(this, pollInterval, retryInterval);

    // lastMode starts at -1 so the first recorded mode always differs from it.
    lastMode = -1;
    linkState = 0;
    DeviceConnection.idleCount = 0;
    DeviceConnection.retryCount = 0;
    this.idleRounds = 0;

    // running must be true before the poll timer starts, because onTick cancels the timer when
    // running is false.
    DeviceConnection.running = true;
    this.initialized = true;
    Constants.firstConnect = true;

    DeviceConnection.lanAddress = Constants.lanAddress;

    this.pollTimer.start();

    // derive the key from the app MAC read backwards
    try { for (int index = 0; index < 12; index++) tmpKey[index] = (char) (Constants.appMac.charAt(11 - index) + (index + 5));
          // Any failure, such as appMac being null or shorter than 12 chars, leaves appMacKey
          // unchanged. For example, index 0 takes the char at position 11 plus 5.
          Constants.appMacKey = new String(tmpKey);
    }
    catch (Exception bad_start) {}
  } // start

  public void
  connect(String ipAddress)
  {
    DeviceConnection.connected = false;

    // A running connect task is cancelled so only one attempt runs at a time.
    try { if (this.socketConnectTask != null && this.socketConnectTask.getStatus().equals(AsyncTask.Status.RUNNING)) this.socketConnectTask.cancel(true); }
    catch (Exception cancel_exc) {}

    // A fresh Socket is made for each attempt; closeAll closes it and nulls it.
    if (DeviceConnection.running) {
      socket = new Socket();
      this.socketConnectTask = new SocketConnectTask(this);
      this.socketConnectTask.execute(new String[]{ipAddress});
    }
  } // connect


  public void stop()
  {
    // running is cleared first so timer callbacks that still fire stop acting.
    DeviceConnection.running = false;

    try { this.pollTimer.cancel(); }
    catch (Exception stop_exc) {}
    try { this.timeoutTimer.cancel(); }
    catch (Exception stop_exc) {}
    try { if (this.socketConnectTask != null) this.socketConnectTask.cancel(true); }
    catch (Exception stop_exc) {}

    this.reset();
  } // stop

  /**
   * Handle the lookup server's response
   *
   */
  public void parseResponse(String response)
  {
    // Replies of 5 chars or fewer, or with a first field of 3 chars or fewer, set errorCount to
    // maxRetries. "No Data" clears errors. Otherwise the peer becomes the third field when the
    // second is InDirect, or else the first field, and statusCode 0x81 queues a connect. A reply
    // without a comma makes params[1] throw, and the catch then takes params[0] as the peer.
    try { if (response != null && response.length() > 5) {
            String params[] = response.split("[,]");
            if (params[0] != null && params[0].length() > 3) {
              if (params[0].equals("No Data")) { DeviceConnection.errorCount = 0; statusCode = 0; }
              else {
                if (params[0].equals("Invalid Data")) { DeviceConnection.errorCount = maxRetries; statusCode = 0; }
                else {
                  try { if (params[1] != null && params[1].length() > 3 && params[1].equals("InDirect")) {
                          this.appMac = params[2];
                          peerAddress = this.appMac;
                          Constants.peerAddress = peerAddress;
                          DeviceConnection.statusCode = 0x81;
                          DeviceConnection.errorCount = 0;
                        }
                        else { peerAddress = params[0]; Constants.peerAddress = peerAddress; DeviceConnection.statusCode = 0x81; DeviceConnection.errorCount = 0; }
                  }
                  catch (Exception bad_xfr) { peerAddress = params[0]; Constants.peerAddress = peerAddress; DeviceConnection.statusCode = 0x81; DeviceConnection.errorCount = 0; }
                }
              }
            } else { DeviceConnection.errorCount = maxRetries; statusCode = 0; }
    } else { DeviceConnection.errorCount = maxRetries; statusCode = 0; }
    }
    catch (Exception bad_reply) { DeviceConnection.errorCount = maxRetries; statusCode = 0; }
  } //parseResponse


  public void clearHandler()
  {
    // A null token removes every pending callback and message on the handler.
    try { if (handler != null) handler.removeCallbacksAndMessages(null); }
    catch (Exception clear_err) {}
  } // clearHandler

  public void sendCommand(String cmd)
  {
    byte[] dataBytes;

    // Byte 1 of the encoded frame is overwritten with 24 before queueing. Encoding failures drop
    // the command without notice.
    try { dataBytes = PacketCodec.encodeString(cmd);
          dataBytes[1] = 24;
          setData(dataBytes, true);
    }
    catch (Exception send_exc) {}
  } // sendCommand

  public void reset()
  {
    DeviceConnection.connected = false;
    stopping = false;
    DeviceConnection.statusCode = 0;
    DeviceConnection.errorCount = 0;
    linkState = 0;

    // The link is closed after the flags are cleared, so other threads see it as disconnected
    // before the streams go away.
    DeviceConnection.closeAll();

    DeviceConnection.idleCount = 0;

    lanAddress = Constants.lanAddress;
    if (lanAddress == null || lanAddress.length() < 4) lanAddress = "";
    // 0x80 queues step 0, so PollTimer picks a peer address again. Without a mode or while
    // stopped, nothing is queued.
    if (mode > 0 && running) statusCode = 0x80; else statusCode = 0;

    // A retryCount of 3 is above 2, so the next step 0 skips the direct LAN attempt.
    if (this.initialized == false) DeviceConnection.retryCount = 3;
  } // reset


  static Handler handler;
  static ReaderThread readerThread = null;
  static OutputWriterThread writerThread = null;
  static Socket socket = null;
  static InputStream input = null;
  static OutputStream output = null;

  PollTimer pollTimer;
  private SocketConnectTask socketConnectTask;
  HttpRequestTask lookupTask;
  boolean lookupServer;

  HttpURLConnection httpConn;
  private final char emptyChar[] = { };
  final String lookupString = new String(PacketCodec.xorChars(emptyChar, 19));
  /**
   * PollTimer adds to it on failed rounds, and any value above 10 makes it call reset().
   */
  static int errorCount;

  static boolean running;
} // class DeviceConnection
