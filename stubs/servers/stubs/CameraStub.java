/*
 * Stand-in for an IP camera (a device): an HTTP server on 127.0.0.1 that serves an MJPEG stream
 * (multipart/x-mixed-replace of JPEG frames) at /mjpg/video.mjpg. It checks the Basic login against the
 * user and password it was given (401 otherwise) and draws its own frames: frame n is filled with
 * colour(n), so a test can tell what was drawn.
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

public class CameraStub
{
  public static final String PATH = "/mjpg/video.mjpg";
  private static final String BOUNDARY = "frame";

  private final String user, password;
  private HttpServer server;
  private volatile boolean running;
  /** frames sent so far, over all streams */
  public final AtomicInteger framesSent = new AtomicInteger();
  /** logins refused so far */
  public final AtomicInteger refused = new AtomicInteger();

  public CameraStub(String user, String password)
  { this.user = user; this.password = password; }

  /** port 0 takes a free port; see port() */
  public void start(int port) throws IOException
  {
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.setExecutor(Executors.newCachedThreadPool());
    running = true;
    server.createContext(PATH, exchange -> {
      String expected = "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
      if (!expected.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
        refused.incrementAndGet();
        exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"camera\"");
        exchange.sendResponseHeaders(401, -1);
        exchange.close();
        return;
      }
      exchange.getResponseHeaders().add("Content-Type", "multipart/x-mixed-replace;boundary=" + BOUNDARY);
      exchange.sendResponseHeaders(200, 0);
      try (OutputStream out = exchange.getResponseBody()) {
        for (int n = 0; running; n++) {
          byte[] jpeg = frame(n);
          out.write(("--" + BOUNDARY + "\r\nContent-Type: image/jpeg\r\nContent-Length: " + jpeg.length + "\r\n\r\n")
              .getBytes(StandardCharsets.US_ASCII));
          out.write(jpeg);
          out.write("\r\n".getBytes(StandardCharsets.US_ASCII));
          out.flush();
          framesSent.incrementAndGet();
          Thread.sleep(100);
        }
      }
      catch (IOException | InterruptedException client_gone) {}
      exchange.close();
    });
    server.start();
  }

  public int port()
  { return server.getAddress().getPort(); }

  public void stop()
  {
    running = false;
    if (server != null) server.stop(0);
  }

  /** the colour of frame n: red and blue step with n, green stays half */
  public static int colour(int n)
  {
    int red = (n * 37) % 200 + 40;
    return new Color(red, 128, 255 - red).getRGB();
  }

  static byte[] frame(int n) throws IOException
  {
    BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = image.createGraphics();
    g.setColor(new Color(colour(n)));
    g.fillRect(0, 0, 160, 120);
    g.dispose();
    ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
    ImageIO.write(image, "jpg", jpeg);
    return jpeg.toByteArray();
  }
}
