/*
 * Stand-in for the IR code server on 127.0.0.1 (port 21622). It holds the categories, brands, models
 * and keys of its data file (ir-codes.txt beside it) and answers each request from what it asks.
 * A request is "1,<word>,<id>,<account>,<password>,<device>", encrypted and URL-encoded at the end of
 * the address (after its last '/', '?', '=' or '&'); the app reaches it either through the "ir_server"
 * setting or, where the app builds the address from a hidden table, through the JVM's HTTP proxy
 * settings (http.proxyHost/http.proxyPort = 127.0.0.1 and this port). It never prints the address.
 * Words: CAT (categories, "id%Name"), BRD <category> (brands, "id%Name"), UID <brand> (models,
 * "modelId%name"), KEY <model> (keys, "NAME%hex%hex%hex%hex%repeat[%power%mode%temp%fan%swing]").
 * A key's first hex block is the code as the app reads it: the gzip of its hex durations, encrypted
 * with the IR data key; the other three are empty. Every answer ends with ___EOT and is encrypted
 * with the key of the IR code server's lists. Anything else gets 400.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import ralvovo.gatikgreenergy.automation.Constants;

public class IrCodeServerStub
{
  public static final int PORT = 21622;
  public static final File DATA = new File("stubs/servers/stubs/ir-codes.txt");

  /** the data file's lines, split at | */
  public final List<String[]> rows = new ArrayList<String[]>();
  /** the requests received, decrypted ("1,KEY,802,..."), in order */
  public final List<String> requests = new java.util.concurrent.CopyOnWriteArrayList<String>();
  private HttpServer server;

  public IrCodeServerStub() throws IOException
  {
    for (String line : Files.readAllLines(DATA.toPath(), StandardCharsets.UTF_8))
      if (!line.isEmpty() && !line.startsWith("#")) rows.add(line.split("\\|"));
  }

  public void start() throws IOException
  {
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
    server.createContext("/", this::handle);
    server.start();
  }

  public void stop()
  { if (server != null) server.stop(0); }

  /** the durations of a key of a model, as the data file holds them */
  public short[] durations(String model, String key)
  {
    for (String[] row : rows)
      if (row[0].equals("KEY") && row[1].equals(model) && row[2].equals(key)) {
        String[] hex = row[4].split(" ");
        short[] values = new short[hex.length];
        for (int i = 0; i < hex.length; i++) values[i] = (short) Integer.parseInt(hex[i], 16);
        return values;
      }
    return null;
  }

  /** the repeat count of a key of a model */
  public int repeat(String model, String key)
  {
    for (String[] row : rows)
      if (row[0].equals("KEY") && row[1].equals(model) && row[2].equals(key)) return Integer.parseInt(row[3]);
    return -1;
  }

  private void handle(HttpExchange exchange) throws IOException
  {
    exchange.getRequestBody().readAllBytes();
    String answer = null;
    try {
      String address = exchange.getRequestURI().toString();
      int cut = Math.max(Math.max(address.lastIndexOf('/'), address.lastIndexOf('?')), Math.max(address.lastIndexOf('='), address.lastIndexOf('&')));
      String payload = URLDecoder.decode(address.substring(cut + 1), "UTF-8");
      String request = new String(cipher(Cipher.DECRYPT_MODE, Constants.CATEGORY_KEY, Base64.getMimeDecoder().decode(payload)), StandardCharsets.UTF_8);
      requests.add(request);
      answer = answer(request.split(","));
    }
    catch (Exception bad) {}
    byte[] body = null;
    try { if (answer != null) body = Base64.getEncoder().encode(cipher(Cipher.ENCRYPT_MODE, Constants.CATEGORY_KEY, (answer + "___EOT").getBytes(StandardCharsets.UTF_8))); }
    catch (Exception cipher_failed) {}
    if (body == null) { exchange.sendResponseHeaders(400, -1); exchange.close(); return; }
    exchange.sendResponseHeaders(200, body.length);
    try (OutputStream out = exchange.getResponseBody()) { out.write(body); }
  }

  // the list a request asks for, or null
  private String answer(String[] request) throws Exception
  {
    if (request.length != 6 || !request[0].equals("1")) return null;
    String word = request[1], id = request[2];
    List<String> parts = new ArrayList<String>();
    for (String[] row : rows) {
      if (word.equals("CAT") && row[0].equals("CAT")) parts.add(row[1] + "%" + row[2]);
      else if (word.equals("BRD") && row[0].equals("BRAND") && row[2].equals(id)) parts.add(row[1] + "%" + row[3]);
      else if (word.equals("UID") && row[0].equals("MODEL") && row[2].equals(id)) parts.add(row[1] + "%" + row[3]);
      else if (word.equals("KEY") && row[0].equals("KEY") && row[1].equals(id)) {
        StringBuilder key = new StringBuilder(row[2]).append('%').append(hex(irData(row[4]))).append("%%%%").append(row[3]);
        for (int i = 5; i < row.length; i++) key.append('%').append(row[i]);
        parts.add(key.toString());
      }
    }
    if (!word.equals("CAT") && !word.equals("BRD") && !word.equals("UID") && !word.equals("KEY")) return null;
    return String.join(",", parts);
  }

  // the durations as the app's IR decoder reads them: gzip of the hex text, encrypted with the IR data key
  private static byte[] irData(String durations) throws Exception
  {
    ByteArrayOutputStream zipped = new ByteArrayOutputStream();
    try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) { gzip.write(durations.getBytes(StandardCharsets.UTF_8)); }
    Cipher cipher = Cipher.getInstance(Constants.CIPHER_TRANSFORMATION);
    cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Constants.irCodecKey, Constants.irCodecAlgorithm), new IvParameterSpec(Constants.CIPHER_IV));
    return cipher.doFinal(zipped.toByteArray());
  }

  private static byte[] cipher(int mode, byte[] key, byte[] input) throws Exception
  {
    Cipher cipher = Cipher.getInstance(Constants.CIPHER_TRANSFORMATION);
    cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(Constants.CIPHER_IV));
    return cipher.doFinal(input);
  }

  private static String hex(byte[] bytes)
  {
    StringBuilder text = new StringBuilder();
    for (byte b : bytes) text.append(String.format("%02X", b & 0xFF));
    return text.toString();
  }
}
