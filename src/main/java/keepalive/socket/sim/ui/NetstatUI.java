/*
 * Read-only text panel with a PlugPanel above it that can plug or unplug the given host; display
 * replaces the whole text on each call.
 */
package keepalive.socket.sim.ui;

import java.awt.BorderLayout;
import java.awt.Panel;
import java.awt.TextArea;

import keepalive.socket.sim.SimHost;

public class NetstatUI extends Panel {
  TextArea textArea = new TextArea();
  BorderLayout borderLayout1 = new BorderLayout();
  PlugPanel plugPanel;

  public NetstatUI(SimHost host) {
    // need to pass in host so plugPanel can plug/unplug me
    plugPanel = new PlugPanel(host);
    // Any exception from layout setup is swallowed, so a failure leaves a partly built panel
    // without warning.
    try  {
      jbInit();
    }
    catch (Exception e) {
    }
  }

  private void jbInit() throws Exception {
    this.setLayout(borderLayout1);
    this.add(textArea, java.awt.BorderLayout.CENTER);
    this.add(plugPanel, java.awt.BorderLayout.NORTH);
    textArea.setEditable(false);
  }

  public void display(String message) {
    textArea.setText(message);
  }
}
