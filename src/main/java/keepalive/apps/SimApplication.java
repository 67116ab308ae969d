/*
 * Runs both sides in one JVM over simulated sockets. It reads the "client" and "server" keep-alive
 * class names from the same property file, falling back to NullKeepAlive, and creates one client
 * SimHost and one server SimHost.
 */
package keepalive.apps;

import keepalive.socket.SocketFactory;
import keepalive.socket.sim.SimHost;

public class SimApplication {
  
  public static void main(String [] args) {
    ArgReader.showUsageIfRequested(args, "Usage: java SimApplication [-k protocolFile] [-d workingDir]\n");
    String workingDir = ArgReader.getArgBySwitch(args, "d", ".");

    String clientKeepAliveClassName = ArgReader.getPropertyBySwitch(
      args, workingDir, "k", 
      "client", "keepalive.keepalive.NullKeepAlive");
    SocketFactory.setClientKeepAlive(clientKeepAliveClassName);
    String serverKeepAliveClassName = ArgReader.getPropertyBySwitch(
      args, workingDir, "k", 
      "server", "keepalive.keepalive.NullKeepAlive");
    SocketFactory.setServerKeepAlive(serverKeepAliveClassName);
    SocketFactory.setSocketType(SocketFactory.SIM_SOCKET);

    
    new SimHost(false); // client
    new SimHost(true); // server
  }
}
