/*
 * Button that flips a SimHost between plugged in and unplugged, and shows the current state by its
 * label and colour.
 */
package keepalive.socket.sim.ui;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import keepalive.socket.sim.SimHost;

public class PlugPanel extends Panel {
  Button button = new Button();
  BorderLayout borderLayout1 = new BorderLayout();
  private SimHost host;

  public PlugPanel(SimHost host) {
    this.host = host;
    jbInit();
  }

  private void jbInit() {
    this.setLayout(borderLayout1);
    this.add(button, BorderLayout.CENTER);
    // Forces the host plugged in at construction, so every new panel starts green.
    setPluggedIn(true);

    button.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ev) {
        setPluggedIn(!host.isPluggedIn());
      }
    });
  }

  private void setPluggedIn(boolean pluggedIn) {
    host.setPluggedIn(pluggedIn);
    // Reads the state back from the host instead of trusting the argument, so the button shows
    // what the host holds.
    if (host.isPluggedIn()) {
      button.setLabel("Unplug me");
      button.setBackground(Color.green);
    }
    else {
      button.setLabel("Plug me in");
      button.setBackground(Color.red);
    }
  }
}
