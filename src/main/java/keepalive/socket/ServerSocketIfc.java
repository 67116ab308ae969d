package keepalive.socket;

import java.io.IOException;

/**
 * Model of the Server Socket concept supporting a blocking call to accept.
 * This interface differs from the base class since it does not inherit
 * from Socket (since the server socket does not do IO). Some methods and
 * state are replicated from that in Socket, but without the methods to
 * send and receive. Also the listen backlog and empheral port capabilities
 * are not supported.
 */
public interface ServerSocketIfc
{
  /**
   * Accepts a connection from the client,
   * and returns the connected socket.
   */
  public AbstractSocket accept()
  throws IOException;

  /**
   * Closes the ServerSocket.
   */
  public void close()
  throws IOException;
} // ServerSocketIfc
