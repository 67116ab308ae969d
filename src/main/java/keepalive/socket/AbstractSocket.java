package keepalive.socket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import keepalive.communication.Receiver;
import keepalive.communication.Sender;
import keepalive.keepalive.KeepAlive;
import keepalive.keepalive.NullKeepAlive;

/**
 * Model of the socket and keep alive subsystem.
 */
public abstract class AbstractSocket
{

  /**
   * Indicates the class used as a keep alive in server applications.
   */
  private static String serverKeepAliveClassName =
    "keepalive.keepalive.NullKeepAlive";

  /**
   * Indicates the class used as a keep alive in client applications.
   */
  private static String clientKeepAliveClassName =
    "keepalive.keepalive.NullKeepAlive";

  /**
   * Contrete instance of a keep alive subclass.
   */
  private KeepAlive keepAlive = new NullKeepAlive();

  /**
   * Retrieves the InputStream.
   */
  public abstract InputStream getInputStream()
  throws IOException;


  /**
   * Retrieves the OutputStream.
   */
  public abstract OutputStream getOutputStream()
  throws IOException;


  /**
   * Closes the socket.
   */
  public abstract void closeSocket()
  throws IOException;


  /**
   * Client issued close.
   * Ends the KeepAlive subsystem and closes the connection.
   */
  public void close()
  throws IOException
  {
    // The keep alive is ended before the socket is closed, so it has already been ended even if
    // closeSocket throws.
    keepAlive.end();
    closeSocket();
  } // close()


  /**
   * Starts the <code>KeepAlive</code> subsystem.
   */
  public void startKeepAlive(Receiver receiver, Sender sender, boolean serverSide)
  {
    // The class name is read at start time, so a later setServerKeepAlive or setClientKeepAlive
    // only affects sockets started afterwards.
    String className = determineKeepAliveClassName(serverSide);
    keepAlive = null;
    try
    {
      // Any failure lands in the catch below: an unknown name, a class without an accessible
      // no-argument constructor, or a class that is not a KeepAlive.
      Class keepAliveClass = Class.forName(className);
      keepAlive = (KeepAlive) keepAliveClass.newInstance();
    }
    catch (Exception e)
    {
      System.err.println("Exception in instantiating KeepAlive "+
        className+e);
      // The fallback means the receiver, sender and start steps below always run on a non-null
      // instance.
      keepAlive = new NullKeepAlive();
    }
    // The receiver and sender are set before start, so start already sees both.
    keepAlive.setReceiver(receiver);
    keepAlive.setSender(sender);
    keepAlive.start();
  } // startKeepAlive


  /**
   * Sets the server side keep alive.
   */
  static void setServerKeepAlive(String keepAliveClassName)
  {
    // The name is not checked here. A bad name only shows up in startKeepAlive, which then falls
    // back to NullKeepAlive.
    serverKeepAliveClassName = keepAliveClassName;
  }


  /**
   * Sets the client side keep alive.
   */
  static void setClientKeepAlive(String keepAliveClassName)
  {
    clientKeepAliveClassName = keepAliveClassName;
  }


  /**
   * Gets the server keep alive class name.
   */
  static String getServerKeepAlive()
  {
    return serverKeepAliveClassName;
  }


 /**
  * Gets the client side keep alive class name.
  */
 static String getClientKeepAlive()
 {
   return clientKeepAliveClassName;
 }


 /**
  * Iff we're on the serverSide return the server keep alive
  * class name, otherwise the client keep alive class name.
  */
 private String determineKeepAliveClassName(boolean serverSide)
 {
   return serverSide ? serverKeepAliveClassName : clientKeepAliveClassName;
 }

} // AbstractSocket
