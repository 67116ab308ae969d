package keepalive.socket;

import java.io.IOException;
import java.net.InetAddress;

import keepalive.socket.adapter.ServerSocketAdapter;
import keepalive.socket.adapter.SocketAdapter;
import keepalive.socket.sim.SimServerSocket;
import keepalive.socket.sim.SimSocket;

/**
 * Since we're simulating a distributed communication enviroment within
 * a single process, we hide the flavor of communication in this place.
 * <br>
 * I've arbitrarily decided on a single point of communication so that
 * no local ports are associated with the Socket. It's arbitrary and
 * shouldn't matter.
 */
public class SocketFactory
{
  /**
   * The single port all entities communicate over.
   * We're doing this when calling the socket constructor,
   * which never changes.
   */
  public final static int PORT = 5555;

  /**
   * Flag that indicates real socket communications via
   * the classes in the keepalive.socket.adapter package.
   */
  public final static int SOCKET = 1;

  /**
   * Flag that indicates simulated socket communications via
   * the classes in the keepalive.socket.sim package.
   */
  public final static int SIM_SOCKET = 2;

  /**
   * Indicates which style of socket is being used.
   */
  private static int type = SOCKET;


  /**
   * Sets the socket i.e. "flavor" of communication to be used.
   * Use one of the constants defined in this class.
   */
  public static void setSocketType(int sockType)
  {
    // The type is static and shared by every caller. It only affects sockets created afterwards,
    // and a value other than SOCKET or SIM_SOCKET makes both create methods return null.
    type = sockType;
  }

  /**
   * Returns a socket on the default port.
   * Null is returned if there is no concrete implementation of the socket
   * that inherits from AbstractSocket.
   */
  public static AbstractSocket createSocket(InetAddress addr) throws IOException
  {
    // The socket stays null when type matches neither constant, so callers must handle a null
    // result.
    AbstractSocket sock = null;
    switch(type)
    {
      case SOCKET:
      {
        // The real socket connects to addr on the fixed PORT.
        sock = new SocketAdapter(addr,PORT);
        break;
      }
      case SIM_SOCKET:
      {
        // The simulated socket ignores addr. It finds its server by PORT alone, inside this
        // process.
        sock = new SimSocket(PORT);
        break;
      }
    }
    return sock;
  } // createSocket

  /**
   * Returns a server socket on the default port.
   * Null is returned if there is no concrete implementation of the socket
   * that implements the ServerSocketIfc.
   */
  public static ServerSocketIfc createServerSocket() throws IOException
  {
    // The server socket stays null when type matches neither constant.
    ServerSocketIfc srvSock = null;
    switch(type)
    {
      case SOCKET:
      {
        // Every server uses the same PORT, so creating a second listener while one is still open
        // throws in both flavors.
        srvSock = new ServerSocketAdapter(PORT);
        break;
      }
      case SIM_SOCKET:
      {
        srvSock = new SimServerSocket(PORT);
        break;
      }
    }
    return srvSock;
  } // createServerSocket


  /**
   * Sets the class name of the server's keep alive processing subsystem.
   */
  public static void setServerKeepAlive(String keepAliveClassName)
  {
    // This delegates because the AbstractSocket setters are package-private, so this is the public
    // entry point.
    AbstractSocket.setServerKeepAlive(keepAliveClassName);
  }


  /**
   * Sets the class name of the client's keep alive processing subsystem.
   */
  public static void setClientKeepAlive(String keepAliveClassName)
  {
    AbstractSocket.setClientKeepAlive(keepAliveClassName);
  }


  /**
   * Gets the server keep alive class name.
   */
  public static String getServerKeepAlive()
  {
    return AbstractSocket.getServerKeepAlive();
  }


  /**
   * Gets the client keep alive class name.
   */
  public static String getClientKeepAlive()
  {
    return AbstractSocket.getClientKeepAlive();
  }

} // SocketFactory
