/*
 * Starts the side of a connection that initiates it. main reads the server name, the working
 * directory and the "client" keep-alive class from a property file, sets them on SocketFactory and
 * shows a frame around this object's UI. openConnectionToServer resolves the name and builds a
 * socket on a separate thread, then hands the socket to App.connect. connect blocks until input
 * ends and then closes the socket.
 */
package keepalive.apps;

import java.io.IOException;
import java.net.InetAddress;

import keepalive.socket.AbstractSocket;
import keepalive.socket.SocketFactory;
import keepalive.ui.ClientKeepAliveUI;
import keepalive.ui.KeepAliveFrame;
import keepalive.ui.KeepAliveUI;

/**
   Runs client keep alive--usually opens the connection to the server and the
   creates the Input Output threads.
*/
public class Client extends App {
    private String serverName;

    /** servername is either a hostname or an IP number; null means local */
    public Client (String serverName) {
        this.serverName = serverName;
    }

    protected boolean isServerSide() {
        return false;
    }

    /**
     * App calls this from a field initializer, so it runs before the constructor body: serverName
     * is still null here, and the UI receives a Client that is not yet fully set up.
     */
    protected KeepAliveUI createUI() {
        KeepAliveUI ui = new ClientKeepAliveUI(this);
        ui.setKeepAliveDescription(SocketFactory.getClientKeepAlive());
        return ui;
    }


    /**
     * Each call starts a new thread, so the caller returns at once while connect blocks on that
     * thread.
     */
    public void openConnectionToServer() {
        new OpenConnectionToServerThread(this).start();
    }
 
    private static class OpenConnectionToServerThread extends Thread {
        final Client client;

        OpenConnectionToServerThread(Client client) {
            super("OpenConnectionToServerThread");
            this.client = client;
        }

        public void run() {
            try {
                InetAddress addr =
                    InetAddress.getByName(client.serverName);
                AbstractSocket sock =
                    SocketFactory.createSocket(addr);
                client.connect(sock);
            } catch (IOException ioe) {
                System.err.println("Exception in OpenConnectionToServerThread: " +
                                   ioe);
            }
        }
    }
    
    public String toString() {
        return "Client";
    }

    /**
     * SocketFactory must be configured before new Client, because createUI reads
     * getClientKeepAlive while the Client is being constructed.
     */
    public static void main(String[] args) throws IOException {
        ArgReader.showUsageIfRequested(args,
                        "Usage: java Client [-s serverAddress (default localhost)] [-k protocolFile] [-d workingDir]\n");
        String serverName = ArgReader.getArgBySwitch(args, "s", "localhost");
        String workingDir = ArgReader.getArgBySwitch(args, "d", ".");
        
        String keepAliveClassName = ArgReader.getPropertyBySwitch(args, workingDir, "k",
                    "client", "keepalive.keepalive.NullKeepAlive");
        
        SocketFactory.setClientKeepAlive(keepAliveClassName);
        SocketFactory.setSocketType(SocketFactory.SOCKET);
        Client client = new Client(serverName);
        new KeepAliveFrame(client.getKeepAliveUI(), false);
    }
}
