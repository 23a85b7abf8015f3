/*
 * Stand-in for the home hub (a device): a TCP server on 127.0.0.1:21618 that speaks the app's framing.
 * Frames from the app start with 2,38 (or 2,24) and carry bytes encoded as PacketCodec.encodeString does;
 * frames to the app start with 2,33 and carry bytes encoded with PacketCodec.encodeByte.
 * It keeps each device's state bytes and computes every answer from what it was sent.
 */
package stubs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class HubStub
{
  public static final int PORT = 21618;

  /** A device behind the hub: its state bytes and how a command changes them. */
  public static class Device
  {
    public final int type;
    public byte[] state;

    public Device(int type, int stateLength)
    { this.type = type; this.state = new byte[stateLength]; }

    /** Applies a unicast body (command text, then any raw bytes as chars); answers true when a status frame is due. */
    public boolean handle(String body)
    { return body.equals("CMD:PSTS"); }
  }

  /** Answers "SR" commands that are not the hub's own; null when the command is not its. */
  public interface Service
  { String answer(HubStub hub, String command); }

  public final String hubId;
  public final Map<String, Device> devices = new ConcurrentHashMap<String, Device>();
  public final List<Service> services = new CopyOnWriteArrayList<Service>();
  /** every frame received, decoded, in order */
  public final List<String> received = Collections.synchronizedList(new ArrayList<String>());
  private ServerSocket server;
  private final List<Socket> clients = new CopyOnWriteArrayList<Socket>();
  private OutputStream out;

  public HubStub(String hubId)
  { this.hubId = hubId; }

  public void start() throws IOException
  {
    server = new ServerSocket();
    server.setReuseAddress(true);
    server.bind(new java.net.InetSocketAddress(InetAddress.getLoopbackAddress(), PORT));
    Thread accept = new Thread(() -> {
      try { while (true) { Socket client = server.accept(); clients.add(client); new Thread(() -> serve(client)).start(); } }
      catch (IOException closed) {}
    }, "hub-accept");
    accept.setDaemon(true);
    accept.start();
  }

  public void stop()
  {
    try { server.close(); } catch (Exception e) {}
    for (Socket client : clients) try { client.close(); } catch (Exception e) {}
  }

  public void add(String id, Device device)
  { devices.put(id, device); }

  /** the decoded frames received that contain the text */
  public List<String> frames(String text)
  {
    List<String> found = new ArrayList<String>();
    synchronized (received) { for (String frame : received) if (frame.contains(text)) found.add(frame); }
    return found;
  }

  static byte decode(byte value)
  { return (byte) ((byte) ((byte) ((byte) (value - 36) ^ 24) - 33) ^ 38); }

  static byte encode(byte value)
  { return (byte) ((byte) ((byte) ((byte) (38 ^ value) + 33) ^ 24) + 36); }

  private void serve(Socket client)
  {
    try {
      InputStream in = client.getInputStream();
      synchronized (this) { out = client.getOutputStream(); }
      ByteArrayOutputStream pending = new ByteArrayOutputStream();
      byte[] buffer = new byte[4096];
      int count;
      while ((count = in.read(buffer)) > 0) {
        pending.write(buffer, 0, count);
        byte[] bytes = pending.toByteArray();
        int used = parse(bytes);
        pending.reset();
        pending.write(bytes, used, bytes.length - used);
      }
    }
    catch (IOException closed) {}
  }

  // Frames are cut at the next header or the end of what arrived; those with a length field end where it says.
  private int parse(byte[] bytes) throws IOException
  {
    int start = 0;
    while (start + 1 < bytes.length && bytes[start] == 2) {
      int next = start + 2;
      StringBuilder text = new StringBuilder();
      int end = -1;
      while (next < bytes.length) {
        if (bytes[next] == 2 && next + 1 < bytes.length && (bytes[next + 1] == 38 || bytes[next + 1] == 24) && end < 0) {
          end = next;
          break;
        }
        text.append((char) (decode(bytes[next]) & 0xFF));
        next++;
        int known = lengthOf(text);
        if (known >= 0 && text.length() >= known) { end = next; break; }
      }
      // a frame with no length ends with what has arrived: the app writes one frame at a time
      if (end < 0 && lengthOf(text) < 0 && !text.toString().startsWith("ZB") && !text.toString().startsWith("WIFI")) end = next;
      if (end < 0) return start;   // wait for the rest
      String frame = text.toString();
      received.add(frame);
      answer(frame);
      start = end;
    }
    return start;
  }

  // full length of a frame whose head tells it, else -1
  private static int lengthOf(CharSequence text)
  {
    String s = text.toString();
    try {
      if (s.startsWith("ZB AT+UCASTB:") && s.indexOf('\r') > 0)
        return s.indexOf('\r') + 1 + Integer.parseInt(s.substring(13, s.indexOf(',')), 16);
      if (s.startsWith("WIFI:")) {
        String[] head = s.split(",", -1);
        if (head.length >= 4) return head[0].length() + head[1].length() + head[2].length() + 3 + Integer.parseInt(head[2], 16);
      }
    }
    catch (Exception partial) {}
    return -1;
  }

  private void answer(String frame) throws IOException
  {
    if (frame.startsWith("SR ")) {
      String command = frame.substring(3);
      if (command.equals("GetMac")) send("MAC " + hubId);
      else if (command.equals("Idle")) send("IDLE");
      else if (command.equals("AppLog")) send("ALOG");
      else if (command.equals("Node")) send("Node");
      else for (Service service : services) {
        String reply = service.answer(this, command);
        if (reply != null) { send(reply); break; }
      }
    }
    else if (frame.startsWith("ZB AT+UCASTB:")) {
      String id = frame.substring(frame.indexOf(',') + 1, frame.indexOf('\r'));
      String body = frame.substring(frame.indexOf('\r') + 1);
      Device device = devices.get(id);
      if (device == null) return;
      if (device.handle(body)) sendStatus(id);
    }
    else if (frame.startsWith("WIFI:")) {
      // WIFI:<id>,<command>,<hex length>,<data>: the device gets the command text, then the data chars
      String[] head = frame.substring(5).split(",", 4);
      Device device = head.length == 4 ? devices.get(head[0]) : null;
      if (device != null && device.handle(head[1] + head[3])) sendStatus(head[0]);
    }
  }

  /** sends "<id>,<hex length>,<state bytes>" */
  public void sendStatus(String id) throws IOException
  {
    byte[] state = devices.get(id).state;
    String length = String.format("%02x", state.length);
    ByteArrayOutputStream payload = new ByteArrayOutputStream();
    payload.write((id + "," + length + ",").getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
    payload.write(state);
    sendBytes(payload.toByteArray());
  }

  public void send(String text) throws IOException
  { sendBytes(text.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1)); }

  /** one frame to the app; the app ends a frame after a pause, so frames are spaced */
  public synchronized void sendBytes(byte[] payload) throws IOException
  {
    if (out == null) return;
    byte[] frame = new byte[payload.length + 2];
    frame[0] = 2;
    frame[1] = 33;
    for (int i = 0; i < payload.length; i++) frame[i + 2] = encode(payload[i]);
    out.write(frame);
    out.flush();
    try { Thread.sleep(150); } catch (InterruptedException e) {}
  }
}
