package keepalive.socket.adapter;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import keepalive.socket.AbstractSocket;
import keepalive.socket.ServerSocketIfc;

/**
 * Model of a ServerSocket in that it supports a blocking call to accept.
 * <br>
 * Adapting java.net.ServerSocket seemed to be the bests choice for
 * this class rather than building one from scratch and having odd timeout
 * conditions etc. This class differs from the base class since it
 * does not inherit from Socket (since the server socket does not do
 * IO). Some methods and state are replicated from that in Socket, but
 * without the methods to send and receive. Also the listen backlog and
 * empheral port capabilities are not supported.
 */
public class ServerSocketAdapter implements ServerSocketIfc
{
  /**
   * The server socket being adapted.
   */
  private ServerSocket serverSocket;

  /**
   * Creates a socket that listens to incoming communication from clients.
   * @exception IOException The ServerSocket constructor may throw this
   * exception.
   */
  public ServerSocketAdapter(int port) throws IOException
  {
    // The port is bound right away. If it is already in use, this throws, and no adapter is
    // created.
    serverSocket = new ServerSocket(port);
  } // constructor(int port)


  /**
   * Accepts a connection from a client.
   */
  public AbstractSocket accept() throws IOException
  {
    // This blocks until a client connects. A close from another thread makes it throw
    // SocketException.
    Socket socket = serverSocket.accept();
    // The accepted socket is only wrapped here. No keep alive is started for it.
    return new SocketAdapter(socket);
  }


  /**
   * Closes the connection. Any thread waiting in accept will be interrupted
   * and will throw a SocketException (a subclass of IOException).
   */
  public void close() throws IOException
  {
    serverSocket.close();
  }


  /**
   * Provides unique information about this class.
   */
  public String toString()
  {
    // getClass is used so that a subclass reports its own name.
    String s = getClass().getName();
    if(serverSocket != null)
    {
      s = s.concat("-" + serverSocket);
    }
    return s;
  } // toString


} // ServerSocketAdapter
