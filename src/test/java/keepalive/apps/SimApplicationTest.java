/*
 * Starts SimApplication with protocol06.properties, which shows a server and a client SimHost
 * window, and works them through their buttons and text areas. It also drives SimServerSocket and
 * SimSocket directly on ports 5556 and 5557, apart from the application's listener on 5555. Both
 * windows outlive each test, so any test that unplugs a host plugs it back in within a finally
 * block.
 */
package keepalive.apps;

import static keepalive.apps.Windows.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Button;
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

import keepalive.socket.AbstractSocket;
import keepalive.socket.sim.SimServerSocket;
import keepalive.socket.sim.SimSocket;

/** The simulated client and server hosts, with the heartbeat keep-alive. */
public class SimApplicationTest {
  /**
   * Found once by title and shared by every test.
   */
  private static Frame server;
  private static Frame client;

  @BeforeClass
  public static void startBothHosts() {
    SimApplication.main(new String[] {"-d", "protocols", "-k", "protocol06.properties"});
    server = frame("SimHost: Server");
    client = frame("SimHost: Client");
  }

  @Test
  public void hostsTalkUntilTheUnpluggedClientIsDropped() {
    // Another test may have left the client unplugged; plug does nothing if it is already in.
    plug(client, true);
    try {
      press(button(client, "Connect"));
      // Text area 0 of each window is its netstat panel; both hosts must list a SimSocket and the
      // server its SimServerSocket-5555 line before a message is sent.
      waitUntil(() -> listsSocket(client) && listsSocket(server)
                && lines(server, 0).contains("SimServerSocket-5555"), "both netstats");
      press(button(client, "Send A Message"));
      waitForLine(server, 2, "Message 1");
      waitForLine(client, 2, "IHearYou");
      // Unplugging must drop only the connection: the server's SimSocket line vanishes from its
      // netstat while its listener line stays.
      plug(client, false);
      assertTrue(button(client, "Plug me in") != null);
      waitUntil(() -> !listsSocket(server), "the server's socket to close");
      assertTrue(lines(server, 0).contains("SimServerSocket-5555"));
    } finally {
      plug(client, true);
    }
  }

  @Test
  public void connectFromUnpluggedHostIsRefused() throws Exception {
    plug(client, false);
    ByteArrayOutputStream err = captureErr();
    try {
      press(button(client, "Connect"));
      waitUntil(() -> err.toString().contains("Cannot connect; host not connected to net."),
                "the refusal");
      // The netstat thread refreshes about once a second, so after this pause any socket the
      // failed attempt had created would be listed.
      Thread.sleep(1500); // a netstat refresh
      assertFalse(lines(client, 0).toString(), listsSocket(client));
    } finally {
      restoreErr();
      plug(client, true);
    }
  }

  @Test
  public void listenerServesEachEarlyClientOnConnectedPipesAndCloseEndsAccept() throws Exception {
    // Both clients write before any accept waits, so the listener must keep early clients and give
    // each accepted socket its own pipe; the set must end up holding both lines. An accept then
    // left waiting must fail with an IOException once the listener closes.
    SimServerSocket listener = new SimServerSocket(5556);
    ExecutorService pool = Executors.newCachedThreadPool();
    Future<?> first = pool.submit(() -> say(new SimSocket(5556), "first"));
    Future<?> second = pool.submit(() -> say(new SimSocket(5556), "second"));
    Thread.sleep(500); // both clients have connected; no accept waits yet
    HashSet<String> heard = new HashSet<>();
    for (int i = 0; i < 2; i++) {
      // Each accept runs on the pool with a five-second limit, so a hang fails the test instead of
      // blocking it.
      AbstractSocket accepted = pool.submit(listener::accept).get(5, TimeUnit.SECONDS);
      heard.add(new BufferedReader(new InputStreamReader(accepted.getInputStream())).readLine());
    }
    // Getting the writers' results raises any exception thrown on their threads.
    first.get(5, TimeUnit.SECONDS);
    second.get(5, TimeUnit.SECONDS);
    assertEquals(new HashSet<>(Arrays.asList("first", "second")), heard);
    Future<AbstractSocket> waiting = pool.submit(listener::accept);
    Thread.sleep(300);
    listener.close();
    failsWithIOException(waiting);
  }

  @Test
  public void clientTheUnpluggedServerCouldNotServeIsRefused() throws Exception {
    // Unplugging the server while accept waits makes accept fail; after the listener is closed,
    // the client's pending connect must fail as well.
    SimServerSocket listener = new SimServerSocket(5557);
    ExecutorService pool = Executors.newCachedThreadPool();
    Future<AbstractSocket> accepting = pool.submit(listener::accept);
    Thread.sleep(300);
    plug(server, false);
    Future<?> client = pool.submit(() -> new SimSocket(5557));
    try {
      failsWithIOException(accepting); // the server host cannot spin off its peer
      listener.close(); // as Server.listen does when accept fails
      failsWithIOException(client);
    } finally {
      plug(server, true);
    }
  }

  /**
   * A normal result fails the test; a timeout escapes as TimeoutException, which fails it too.
   */
  private static void failsWithIOException(Future<?> call) throws Exception {
    try {
      call.get(5, TimeUnit.SECONDS);
      fail("no IOException");
    } catch (ExecutionException e) {
      assertTrue(e.getCause().toString(), e.getCause() instanceof IOException);
    }
  }

  /**
   * Returning Void makes the lambdas that call this Callables, so they may throw IOException
   * inside submit.
   */
  private static Void say(AbstractSocket sock, String line) throws IOException {
    sock.getOutputStream().write((line + "\n").getBytes());
    return null;
  }

  private static boolean listsSocket(Frame host) {
    // A host holds a connection when any netstat line begins with SimSocket-.
    return lines(host, 0).stream().anyMatch(line -> line.startsWith("SimSocket-"));
  }

  /**
   * The button is pressed only if shown, so asking for the state the host is already in does
   * nothing.
   */
  private static void plug(Frame host, boolean in) {
    Button b = button(host, in ? "Plug me in" : "Unplug me");
    if (b != null) {
      press(b);
    }
  }
}
