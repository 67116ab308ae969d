package keepalive.socket.adapter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;

import keepalive.socket.AbstractSocket;

/**
 * Model of a socket communicating over TCP/IP.
 * <br>
 * Adapts java.net.Socket so that the applications and the keep alive
 * subsystem can use real sockets wherever an AbstractSocket is expected.
 */
public class SocketAdapter extends AbstractSocket
{
  /**
   * The socket being adapted.
   */
  private Socket socket;

  /**
   * Creates a socket connected to the server at the given address and port.
   * @exception IOException The Socket constructor may throw this
   * exception.
   */
  public SocketAdapter(InetAddress addr, int port) throws IOException
  {
    // The connection is opened here, so a refused or unreachable server surfaces as IOException
    // from this constructor rather than on the first read or write.
    socket = new Socket(addr, port);
  } // constructor(addr, port)


  /**
   * Wraps a socket already connected, such as one returned by accept.
   */
  public SocketAdapter(Socket socket)
  {
    // No null check; toString copes with a null socket, but the stream and close methods would
    // throw NullPointerException on one.
    this.socket = socket;
  } // constructor(socket)


  /**
   * Retrieves the InputStream.
   */
  public InputStream getInputStream() throws IOException
  {
    return socket.getInputStream();
  } // getInputStream


  /**
   * Retrieves the OutputStream.
   */
  public OutputStream getOutputStream() throws IOException
  {
    return socket.getOutputStream();
  } // getOutputStream


  /**
   * Closes the socket.
   */
  public void closeSocket() throws IOException
  {
    socket.close();
  } // closeSocket


  /**
   * Provides unique information about this class.
   */
  public String toString()
  {
    // Class name first, then the socket's own text, so adapters around different connections print
    // differently.
    String s = getClass().getName();
    if(socket != null)
    {
      s = s.concat("-" + socket);
    }
    return s;
  } // toString


} // SocketAdapter
