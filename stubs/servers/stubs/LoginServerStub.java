/*
 * Stand-in for the login service (a sign-in server) on 127.0.0.1. It decrypts the request the app sends,
 * checks the login id and password against its own small list and refuses any other with 403.
 * With a hub id it is the hub's own login page on the LAN, whose answer starts with the hub's id and
 * the admin password.
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import ralvovo.gatikgreenergy.automation.Constants;

public class LoginServerStub
{
  private final Map<String, String> accounts;
  private final String hubId;
  private final String adminPassword;
  private HttpServer server;

  public LoginServerStub(Map<String, String> accounts, String hubId, String adminPassword)
  { this.accounts = accounts; this.hubId = hubId; this.adminPassword = adminPassword; }

  public void start(int port) throws IOException
  {
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/login", exchange -> {
      String reply = answer(exchange.getRequestURI().getRawQuery());
      byte[] body = reply == null ? new byte[0] : reply.getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(reply == null ? 403 : 200, reply == null ? -1 : body.length);
      if (reply != null) try (OutputStream out = exchange.getResponseBody()) { out.write(body); }
      exchange.close();
    });
    server.start();
  }

  public void stop()
  { if (server != null) server.stop(0); }

  static byte[] cipher(int mode, byte[] input) throws Exception
  {
    Cipher cipher = Cipher.getInstance(Constants.CIPHER_TRANSFORMATION);
    cipher.init(mode, new SecretKeySpec(Constants.cipherKey, "AES"), new IvParameterSpec(Constants.CIPHER_IV));
    return cipher.doFinal(input);
  }

  static String decrypt(String base64) throws Exception
  { return new String(cipher(Cipher.DECRYPT_MODE, Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8); }

  static String encrypt(String text) throws Exception
  { return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8))); }

  // null refuses
  private String answer(String query)
  {
    try {
      String data = URLDecoder.decode(query.substring(query.indexOf('=') + 1), "UTF-8");
      String id, password;
      if (hubId == null) {
        String[] fields = URLDecoder.decode(decrypt(data), "UTF-8").split(",");
        id = fields[0];
        password = fields[1];
      }
      else {
        String[] fields = data.replace('_', '+').split(",");
        id = decrypt(fields[0]);
        password = decrypt(fields[1]);
      }
      if (!password.equals(accounts.get(id))) return null;
      String session = encrypt("session " + id + " accepted");
      return hubId == null ? session : hubId + "," + adminPassword + "," + session.replace('+', '_');
    }
    catch (Exception bad_request) { return null; }
  }
}
