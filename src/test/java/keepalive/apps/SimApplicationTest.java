package keepalive.apps;

import static keepalive.apps.Windows.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Frame;
import java.io.ByteArrayOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;

/** The simulated client and server hosts, with the heartbeat keep-alive. */
public class SimApplicationTest {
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
    plug(client, true);
    try {
      press(button(client, "Connect"));
      waitUntil(() -> listsSocket(client) && listsSocket(server)
                && lines(server, 0).contains("SimServerSocket-5555"), "both netstats");
      press(button(client, "Send A Message"));
      waitForLine(server, 2, "Message 1");
      waitForLine(client, 2, "IHearYou");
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
      Thread.sleep(1500); // a netstat refresh
      assertFalse(lines(client, 0).toString(), listsSocket(client));
    } finally {
      restoreErr();
      plug(client, true);
    }
  }

  private static boolean listsSocket(Frame host) {
    return lines(host, 0).stream().anyMatch(line -> line.startsWith("SimSocket-"));
  }

  private static void plug(Frame host, boolean in) {
    Button b = button(host, in ? "Plug me in" : "Unplug me");
    if (b != null) {
      press(b);
    }
  }
}
