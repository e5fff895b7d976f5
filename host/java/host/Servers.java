package host;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

/**
 * Starts and stops the replacements of stubs/ as their own programs, the way the README starts
 * them, and waits until their port answers or is closed; or serves one fixed page on a port instead.
 */
public final class Servers {

  private static final Map<Integer, Process> running = new HashMap<>();
  private static final Map<Integer, HttpServer> pages = new HashMap<>();

  public static void card(boolean up) throws Exception {
    set("card-server/CardServer.java", 8080, up);
  }

  public static void weather(boolean up) throws Exception {
    set("weather-site/WeatherSite.java", 80, up);
  }

  /**
   * Answers every request on the port with this page, in this charset, in place of its server,
   * which must be stopped first.
   */
  public static synchronized void page(int port, String charset, String page) throws Exception {
    HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
    server.createContext("/", exchange -> {
      byte[] bytes = page.getBytes(charset);
      exchange.sendResponseHeaders(200, bytes.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(bytes);
      }
    });
    server.start();
    pages.put(port, server);
  }

  private static synchronized void set(String source, int port, boolean up) throws Exception {
    HttpServer page = pages.remove(port);
    if (page != null) page.stop(0);
    Process process = running.get(port);
    if (!up) {
      if (process != null) {
        process.destroy();
        process.waitFor();
        running.remove(port);
      }
      return;
    }
    if (process == null) {
      String java = System.getProperty("java.home") + "/bin/java";
      process = new ProcessBuilder(java, "stubs/" + source)
          .redirectErrorStream(true)
          .redirectOutput(new File("target", port + ".log"))
          .start();
      Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
      running.put(port, process);
    }
    for (int i = 0; !answers(port); i++) {
      if (i == 200 || !process.isAlive()) throw new IllegalStateException(source + " did not start");
      Thread.sleep(50);
    }
  }

  private static boolean answers(int port) {
    try (Socket socket = new Socket("127.0.0.1", port)) {
      return true;
    } catch (Exception e) {
      return false;
    }
  }
}
