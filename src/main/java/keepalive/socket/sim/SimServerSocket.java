package keepalive.socket.sim;

import java.io.IOException;
import java.net.BindException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import keepalive.socket.AbstractSocket;
import keepalive.socket.ServerSocketIfc;

/**
 * Server side model of the socket and keep alive subsystem. This
 * class, closely follows the <code>ServerSocket</code> class' semantics
 * except that it doesn't implement all of the methods. Only those
 * used in the application are implemented.
 */
public class SimServerSocket implements ServerSocketIfc
{
  /**
   * Map from the listening port to the ServerSocket itself.
   * This is used simulate that there is only a single place
   * to send communication.
   */
  private static Map instances = new HashMap();

  /**
   * Pointer to the simulated server machine.
   */
  private static SimHost serverHost;


  /**
   * Called during initialization to inform the simulator where to
   * look for the host.
   */
  static void setServerHost(SimHost serverHost)
  {
    SimServerSocket.serverHost = serverHost;
  } // setServerHost


  /**
   * The remote sockets waiting to be accepted, oldest first.
   */
  private List remoteSockets = new LinkedList();

  /**
   * Indicates if the server socket was closed.
   */
  private boolean closed = false;

  /**
   * The port we're listening to.
   */
  private int port;


  /**
   * Constructs a server-end of the socket.
   */
  public SimServerSocket(int port) throws IOException
  {
    // setServerHost must be called before any server socket is constructed.
    if(serverHost == null) throw new NullPointerException("Cannot start SimServerSocket without a host.");
    this.port = port;
    // Registration happens at construction, so clients can find this socket through
    // findSimServerSocket straight away.
    bind(this,port);
  } // constructor(port)


  /**
   * Searches through the servers instances for one listening on the
   * specified por.
   */
  static SimServerSocket findSimServerSocket(int port)
  {
    // This returns null when no server is bound to the port, which includes after that server was
    // closed.
    return (SimServerSocket) instances.get(new Integer(port));
  } // findSimServerSocket


  /**
   * Adds the SimSocket to the list of servers.
   */
  private static void bind(SimServerSocket sock, int port) throws IOException
  {
    // Only one server per port is allowed in the process. A second bind throws BindException until
    // the first one closes.
    if(instances.get(new Integer(port)) != null) throw new BindException();
    instances.put(new Integer(port),sock);
  } // bind


  /**
   * Retrieves the port we're listening to.
   */
  public int getPort()
  {
    return port;
  } // getPort


  /**
   * Provides an interator over all the server socket instances.
   */
  public static Iterator getServerSocketIterator()
  {
    // This is a live view of the static map. Binding or closing a server during iteration can
    // throw ConcurrentModificationException.
    return instances.values().iterator();
  } // getServerSocketIterator


  /**
   * Blocks waiting for a connecion from a client. Creates an instance
   * of <code>SimSocket</code> to communicate with the client
   * and returns the socket.
   */
  public synchronized AbstractSocket accept() throws IOException
  {
    // The plug is only checked on entry. Unplugging the host while accept waits is not noticed
    // until the next call.
    if(!isPluggedIn())
    {
      throw new IOException("Server host not connected to net.");
    }
    // The loop re-checks after every wake, because notifyAll also wakes threads waiting in
    // connect. Interrupts are ignored, so only a queued client or a close ends the wait.
    while(remoteSockets.isEmpty() && !closed)
    {
      try
      {
        wait();
      }
      catch(InterruptedException e)
      {
        // ignore
      }
    }
    // Closing takes precedence over queued clients, so none of them is accepted after close.
    if(closed)
    {
      throw new IOException("Server socket closed.");
    }
    // Do our best to allow for re-entrancy.
    SimSocket localSocket = new SimSocket((SimSocket) remoteSockets.get(0));
    // Removing the client from the queue is what releases its waiting connect.
    remoteSockets.remove(0);
    notifyAll();
    return localSocket;
  } // accept


  /**
   * Closes the connection, failing the waiting accept and clients.
   */
  public synchronized void close() throws IOException
  {
    // The socket is removed from the map before closed is set, so new clients no longer find it,
    // and already queued clients are refused in connect.
    instances.remove(new Integer(getPort()));
    closed = true;
    notifyAll();
  } // close


  /**
   * Connects the server to the client: waits until accept has spun off
   * the client's peer, and fails if the server closes first.
   */
  synchronized void connect(SimSocket remoteSocket) throws IOException
  {
    // Clients are queued at the end and accept takes index 0, so they are served oldest first.
    remoteSockets.add(remoteSocket);
    notifyAll();
    // wait releases the monitor, which lets accept run while this client waits.
    while(remoteSockets.contains(remoteSocket) && !closed)
    {
      try
      {
        wait();
      }
      catch(InterruptedException e)
      {
        // ignore
      }
    }
    // A client that is still queued means close ended the wait. A client accepted before the close
    // has left the queue and returns normally.
    if(remoteSockets.contains(remoteSocket))
    {
      throw new IOException("Connection refused; server socket closed.");
    }
  } // connect


  /**
   * Provides an iterator over the Server Sockets belonging to the specified host.
   */
  static Iterator getServerSocketIterator(SimHost forThisHost)
  {
    // The results are copied into a new list, so the returned iterator is not disturbed by later
    // binds or closes.
    List list = new LinkedList();
    Iterator it = instances.values().iterator();
    while(it.hasNext())
    {
      SimServerSocket serverSock = (SimServerSocket) it.next();
      // getSimHost returns the shared static host, so either every server matches or none does.
      if(serverSock.getSimHost() == forThisHost)
      {
        list.add(serverSock);
      }
    }
    return list.iterator();
  } // getServerSocketIterator


  /**
   * Retrieves the server host instance.
   */
  SimHost getSimHost()
  {
    return serverHost;
  } // getSimHost


  /**
   * Indicates if the service host is plugged in.
   */
  public boolean isPluggedIn()
  {
    return getSimHost().isPluggedIn();
  } // isPluggedIn

  public String toString()
  {
    return "SimServerSocket-" + getPort();
  } // toString

} // SimServerSocket
