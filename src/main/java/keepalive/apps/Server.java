/*
 * Accepts connections for the server side. The constructor starts a thread that runs listen, which
 * accepts sockets in a loop and gives each one to a ConnectionHandlerThread that calls
 * App.connect. All handlers share this one Server, so each connection's Input and Output replace
 * those held in App's fields and given to the UI. main must set the server keep-alive class on
 * SocketFactory before constructing, because createUI reads it.
 */
package keepalive.apps;

import java.io.IOException;

import keepalive.socket.AbstractSocket;
import keepalive.socket.ServerSocketIfc;
import keepalive.socket.SocketFactory;
import keepalive.ui.KeepAliveFrame;
import keepalive.ui.KeepAliveUI;
import keepalive.ui.ServerKeepAliveUI;

/**
 * Calls serverSocket.accept which means it waits, so separate thread.
 * For each incoming connection, spins off a new ConnectionHandlerThread
 * that handles that connection.
 * <p>
 *  */
public class Server extends App implements Runnable {

    /**
     * The listening thread starts from the constructor; the UI already exists because App's field
     * initializer ran first.
     */
    public Server () {
        Thread listenThread = new Thread(this);
        listenThread.start();
    }

    protected KeepAliveUI createUI() {
        KeepAliveUI ui = new ServerKeepAliveUI();
        ui.setKeepAliveDescription(SocketFactory.getServerKeepAlive());
        return ui;
    }


    public void run() {
        listen();
    }


    /**
       Listens for new client connections.
       */
    public void listen() {
        ServerSocketIfc serverSock = null;
        try {
            serverSock = SocketFactory.createServerSocket();
            
            // Interruption is checked only between accepts. A blocked accept keeps waiting, and
            // any IOException, which is only logged, ends the loop and closes the server socket.
            while (! Thread.interrupted()) {
                AbstractSocket sock = serverSock.accept();
                // A thread per socket keeps this loop accepting while connect blocks until that
                // connection's input ends.
                new ConnectionHandlerThread(this, sock).start();
            }
        } catch (IOException ioe) {
            System.err.println("Exception in Server listening: " + ioe);
        } finally {
            if (serverSock != null) {
                try {
                    serverSock.close();
                } catch (IOException ioe) {
                }
            }
        }
    }

    public String toString() {
        return "Server";
    }

    protected boolean isServerSide() {
        return true;
    }
    
    public static void main(String [] args) throws IOException {
        ArgReader.showUsageIfRequested(args,
                        "Usage: java Server [-k protocolFile] [-d workingDirectory]\n");
        String workingDir = ArgReader.getArgBySwitch(args, "d", ".");
        String keepAliveClassName = ArgReader.getPropertyBySwitch(
                                            args, workingDir, "k",
                                            "server", "keepalive.keepalive.NullKeepAlive");
        SocketFactory.setServerKeepAlive(keepAliveClassName);
        SocketFactory.setSocketType(SocketFactory.SOCKET);
        Server server = new Server();
        new KeepAliveFrame(server.getKeepAliveUI(), true);
    }

    private static class ConnectionHandlerThread extends Thread {
        final Server server;
        private AbstractSocket spunOffSocket; // Not static--need a new socket for each thread

        ConnectionHandlerThread(Server server, AbstractSocket sock) {
            super("ConnectionHandlerThread-" + sock);
            this.server = server;
            spunOffSocket = sock;
        }

        public void run() {
            server.connect(spunOffSocket);
        }
    }
}
