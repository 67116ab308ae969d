package keepalive.socket.sim.ui;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import keepalive.ui.KeepAliveUI;

public class SimHostFrame extends Frame {

  public SimHostFrame(NetstatUI netstatUI, KeepAliveUI keepAliveUI, 
                      boolean serverSide) {
    // frame title gets "server" or "client" at the end, depending on side
    this.setTitle("SimHost: " + (serverSide ? "Server" : "Client"));

    // One row, two columns, filled in add order: netstat on the left, keepalive on the right.
    this.setLayout(new GridLayout(1,2));
    this.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        // Closing either side's frame ends the whole JVM.
        dispose();
        System.exit(0);
      }
    });

    this.add(netstatUI, null);
    this.add(keepAliveUI, null);

    // The width and height are controlled by fraction of the screen:
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // horizontal extent: use half of the screen
    int horizSize = (int) (.5 * screenSize.width);
    // vertical extent: use 80% of the screen height
    int vertSize = (int) (.8 * screenSize.height);
    this.setSize(horizSize, vertSize);

    // compute frame location, based on server or client side:
    // horizontal location: server starts at left edge; client starts halfway
    double horizFraction = serverSide ? 0 : .5;
    // On a 1920-wide screen the client frame starts at x=960 and both frames are 960 wide, so they
    // sit side by side without overlap.
    int horizLoc = (int) (horizFraction * screenSize.width);
    // vertical location: starts 10% of the way down
    int vertLoc = (int) (.1 * screenSize.height);
    this.setLocation(horizLoc, vertLoc);

    this.setVisible(true);
  }

}
