/*
 * Server-side keepalive panel that adds nothing to the base layout and controls.
 */
package keepalive.ui;

public class ServerKeepAliveUI extends KeepAliveUI {
  public ServerKeepAliveUI() {
  }
}
