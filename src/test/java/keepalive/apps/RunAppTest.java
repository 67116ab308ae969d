/*
 * Drives the RunApp launcher as a user would: it picks the server app, picks a protocol, switches
 * to the client app, then checks that the protocol list is a prompt followed by each file of the
 * protocols directory once, that the pick survived the switch, and that Run opens a client window
 * showing its keep-alive label.
 */
package keepalive.apps;

import static keepalive.apps.Windows.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Choice;
import java.awt.Frame;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class RunAppTest {

  @Test
  public void protocolsListedOnceAcrossAppChoicesAndRunStartsTheChosenApp() {
    RunApp.main(new String[] {"-d", "protocols"});
    RunApp runApp = (RunApp) frame("Run demos");
    choose(runApp.appChoice, "Server (with TCP/IP sockets)");
    choose(runApp.protocolChoice, "protocol04.properties");
    choose(runApp.appChoice, "Client (with TCP/IP sockets)");

    List<String> listed = new ArrayList<>();
    // Item 0 is the prompt, so file names start at index 1; both lists are sorted so that only
    // their contents are compared, not their order.
    for (int i = 1; i < runApp.protocolChoice.getItemCount(); i++) {
      listed.add(runApp.protocolChoice.getItem(i));
    }
    List<String> files = new ArrayList<>(Arrays.asList(new File("protocols").list()));
    Collections.sort(listed);
    Collections.sort(files);
    assertEquals("Choose Protocol", runApp.protocolChoice.getItem(0));
    assertEquals(files, listed);
    assertEquals("protocol04.properties", runApp.protocolChoice.getSelectedItem());

    press(runApp.runButton);
    Frame client = frame("KeepAlive: Client");
    assertTrue(hasLabel(client, "keepalive.keepalive.AreYouThere"));
  }

  /**
   * Choice.select changes the selection without firing item events, so the listeners are called by
   * hand on the event thread, the way a user's pick would reach them.
   */
  private static void choose(Choice choice, String item) {
    onEventThread(() -> {
      choice.select(item);
      for (ItemListener l : choice.getItemListeners()) {
        l.itemStateChanged(new ItemEvent(choice, ItemEvent.ITEM_STATE_CHANGED, item, ItemEvent.SELECTED));
      }
    });
  }
}
