package keepalive.ui;

import java.awt.Button;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import keepalive.apps.Client;

public class ClientKeepAliveUI extends KeepAliveUI {

  private Client myClient;

  public ClientKeepAliveUI(Client client) {
    this.myClient = client;

    // add a button to the top of the keepalive panel to
    // allow user to start keepalives roles:
    Button connectButton = new Button("Connect");
    connectButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ev) {
        openConnectionToServer();
      }
    });
    // buttonPanel is the shared North panel, so Connect appears after the Send button.
    buttonPanel.add(connectButton, null);

    this.setVisible(true);
  }
    
  /**
   * Runs on the AWT event thread when Connect is clicked.
   */
  public void openConnectionToServer() {
    myClient.openConnectionToServer();
  }

}
