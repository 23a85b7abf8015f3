/*
 * Stand-in for the push app server on 127.0.0.1 (the `app_server` setting). It keeps the registration
 * ids the app hands it: POST /register with deviceId and regId stores the pair, POST /unregister with
 * regId removes it. Anything else, or a form without the fields, gets 400.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppServerStub
{
  /** registration id -> device id */
  public final Map<String, String> registered = new ConcurrentHashMap<String, String>();
  private HttpServer server;

  public void start(int port) throws IOException
  {
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/", this::handle);
    server.start();
  }

  public void stop()
  { if (server != null) server.stop(0); }

  private void handle(HttpExchange exchange) throws IOException
  {
    Map<String, String> form = new HashMap<String, String>();
    String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    for (String pair : body.split("&")) {
      int eq = pair.indexOf('=');
      if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
    }
    String path = exchange.getRequestURI().getPath();
    String regId = form.get("regId");
    int status = 400;
    if ("POST".equals(exchange.getRequestMethod()) && regId != null && !regId.isEmpty()) {
      if (path.equals("/register") && form.get("deviceId") != null) { registered.put(regId, form.get("deviceId")); status = 200; }
      else if (path.equals("/unregister")) { registered.remove(regId); status = 200; }
    }
    exchange.sendResponseHeaders(status, -1);
    exchange.close();
  }
}
