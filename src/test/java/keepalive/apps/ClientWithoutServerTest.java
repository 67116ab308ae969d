/*
 * Starts the client alone with the protocols directory and protocol01.properties, presses Connect
 * while no server listens, and checks that the captured error output tells of a refused connection
 * and that Send A Message stays disabled.
 */
package keepalive.apps;

import static keepalive.apps.Windows.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class ClientWithoutServerTest {

  @Test
  public void connectWithNoServerListeningPrintsTheErrorAndConnectsNothing() throws Exception {
    Client.main(new String[] {"-d", "protocols", "-k", "protocol01.properties"});
    Frame client = frame("KeepAlive: Client");
    // Capturing starts only once the window is up, and restoreErr in the finally block puts
    // System.err back even when the wait times out.
    ByteArrayOutputStream err = captureErr();
    try {
      press(button(client, "Connect"));
      waitUntil(() -> err.toString().contains("Exception in OpenConnectionToServerThread"),
                "the error");
    } finally {
      restoreErr();
    }
    assertTrue(err.toString(), err.toString().contains("Connection refused"));
    assertFalse(button(client, "Send A Message").isEnabled());
  }
}
