/*
 * Starts Server and Client in this JVM with protocol04.properties and connects them once for the
 * whole class. The tests check each window's keep-alive label, that a sent message shows in the
 * sender's first text area and the receiver's second, and that an idle line brings AreYouThere
 * answered by IHearYou.
 */
package keepalive.apps;

import static keepalive.apps.Windows.*;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;

import org.junit.BeforeClass;
import org.junit.Test;

/** Server and Client over TCP on localhost, started as their main methods start them. */
public class TcpTest {
  private static Frame server;
  private static Frame client;

  @BeforeClass
  public static void startServerAndConnectClient() throws Exception {
    String[] args = {"-d", "protocols", "-k", "protocol04.properties"};
    Server.main(args);
    server = frame("KeepAlive: Server");
    Client.main(args);
    client = frame("KeepAlive: Client");
    // The connection is up at both ends once both Send A Message buttons are enabled.
    press(button(client, "Connect"));
    waitUntil(() -> button(client, "Send A Message").isEnabled()
              && button(server, "Send A Message").isEnabled(), "the connection");
  }

  @Test
  public void messagesCrossBothWaysAndEachWindowNamesItsKeepAlive() {
    assertTrue(hasLabel(client, "keepalive.keepalive.AreYouThere"));
    assertTrue(hasLabel(server, "keepalive.keepalive.IHearYou"));
    press(button(client, "Send A Message"));
    waitForLine(client, 0, "Message 1");
    waitForLine(server, 1, "Message 1");
    // Pressing twice lets the wait on Message 2 find a line the client's one send did not make.
    press(button(server, "Send A Message"));
    press(button(server, "Send A Message"));
    waitForLine(server, 0, "Message 2");
    waitForLine(client, 1, "Message 2");
  }

  @Test
  public void quietLineBringsAreYouThereAnsweredByIHearYou() {
    waitForLine(client, 0, "AreYouThere");
    waitForLine(server, 1, "AreYouThere");
    waitForLine(server, 0, "IHearYou");
    waitForLine(client, 1, "IHearYou");
  }
}
