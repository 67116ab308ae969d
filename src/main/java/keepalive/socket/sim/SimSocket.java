package keepalive.socket.sim;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import keepalive.socket.AbstractSocket;

/**
 * Simulated socket. Each endpoint communicates with its peer through
 * piped streams that break when either side's host is unplugged.
 */
public class SimSocket extends AbstractSocket
{
  /**
   * Input stream from the client. This stream receives messages
   * sent from the server.
   */
  private PipedInputStream pipedInputStream;

  /**
   * Output stream to the client. This stream sends messages to
   * the server.
   */
  private NBPipedOutputStream pipedOutputStream;

  /**
   * The simulated host executing the server side.
   */
  private static SimHost serverHost = null;
  /**
   * The simulated host executing the client side.
   */
  private static SimHost clientHost = null;


  /**
   * Indicates the currently executing server on top of which this socket is running.
   */
  static void setServerHost(SimHost serverHost)
  {
    SimSocket.serverHost = serverHost;
  } // setServerHost(serverHost)


  /**
   * Sets the client-side socket host.
   */
  static void setClientHost(SimHost clientHost)
  {
    SimSocket.clientHost = clientHost;
  } // setClientHost


  /**
   * List of instances of the SimSocket. This is used to provide
   * the simulator with the instances it needs to control..
   * This list of instances will change as the simulation takes place.
   * <br>
   * It's arbitrary as to when (and to an extent if) one puts the object
   * in the collection. We do it in initialize().
   */
  private static List instances = new ArrayList();

  /**
   * An artificial port given to this socket. It is used
   * to identify the socket.
   */
  private static int portCounter = 0;
  private int ephemeralPort;

  /**
   * The simulated {@link keepalive.socket.sim.SimHost} executing this class'
   * code.
   */
  private SimHost simHost;


  /**
   * Constructs the socket. Connects to the server. For clients.
   */
  public SimSocket(int port) throws IOException
  {
    // setClientHost must be called first. Every client socket shares that one host.
    if(clientHost == null) throw new NullPointerException("Client Host is null when creating a socket.");
    simHost = clientHost;
    if(!simHost.isPluggedIn())
    {
      throw new IOException("Cannot connect; host not connected to net.");
    }
    // Registration happens before the server lookup, so both failure paths below must remove this
    // socket again.
    initialize();
    // The pipes are connected by the server side when it spins off its peer socket.
    pipedOutputStream = new NBPipedOutputStream(simHost);
    pipedInputStream = new PipedInputStream();
    // A null result means no server is bound to the port, for example after it was closed.
    SimServerSocket srvSock = SimServerSocket.findSimServerSocket(port);
    if(srvSock == null)
    {
      // Undo the registration made in initialize().
      instances.remove(this);
      throw new IOException("Could not find SimSocketSocket listening on port "+port);
    }
    // Hand this socket to the listening server and wait until it is accepted.
    try
    {
      // This blocks until the server accepts or closes. On a normal return, accept has already
      // built the peer, and that peer connected both pipes.
      srvSock.connect(this);
    }
    catch(IOException e)
    {
      // Undo the registration made in initialize().
      instances.remove(this);
      throw e;
    }
  } //constructor(port)


  /**
   * Constructs a peer-to-peer endpoint.  Spin off from a server.
   */
  public SimSocket(SimSocket theOtherOne) throws IOException
  {
    // setServerHost must be called before any peer is spun off.
    if(serverHost == null) throw new NullPointerException("Server Host is null when spinning off a socket.");
    simHost = serverHost;
    if(!simHost.isPluggedIn())
    {
      throw new IOException("Cannot connect; host not connected to net.");
    }
    // The other end's plug is its own host, which is the client host.
    if(!theOtherOne.isPluggedIn())
    {
      throw new IOException("Cannot connect; other host not reachable.");
    }
    initialize();
    pipedOutputStream = new NBPipedOutputStream(simHost);
    // This end's writes feed the client's input. Because the client host is stored as the other
    // side's plug, unplugging either host breaks these writes.
    pipedOutputStream.connect(theOtherOne.pipedInputStream,theOtherOne.simHost);
    pipedInputStream = new PipedInputStream();
    // This connects the client's output, created unconnected in the client constructor, to this
    // end's new input.
    theOtherOne.pipedOutputStream.connect(pipedInputStream,simHost);
  } // constructor


  /**
   * Several shared (among the constructors) steps.
   */
  private void initialize()
  {
    instances.add(this);
    // The two ends of one connection get different numbers, for example 1025 for the client and
    // 1026 for its peer.
    ephemeralPort = getEphemeralPort();
  } // initialize


  /**
   * Retrieves a unique ephemeral port for the socket.
   */
  private static synchronized int getEphemeralPort()
  {
    // The counter is incremented before use, so the first socket gets 1025. The method is
    // synchronized so that concurrent constructors get distinct numbers, and numbers are never
    // reused.
    return 1024+(++portCounter);
  }


  /**
   * Provides an interator over the socket instances running on the
   * specified host.
   */
  static Iterator getSocketIterator(SimHost forThisHost)
  {
    List list = new LinkedList();
    Iterator it = instances.iterator();
    while(it.hasNext())
    {
      SimSocket sock = (SimSocket) it.next();
      // Hosts are compared by identity, not by equals.
      if(sock.simHost == forThisHost)
      {
        list.add(sock);
      }
    }
    return list.iterator();
  } // getSocketIterator


  /**
   * Retrieve the InputStream.
   */
  public InputStream getInputStream() throws IOException
  {
    return pipedInputStream;
  } // getInputStream


  /**
   * Retrieve the OutputStream.
   */
  public OutputStream getOutputStream () throws IOException
  {
    return pipedOutputStream;
  } // getOutputStream


  /**
   * Closes the socket.
   */
  public void closeSocket() throws IOException
  {
    // The socket is deregistered before the null checks, so even a close that throws removes it
    // from the instances list.
    instances.remove(this);
    if(pipedOutputStream == null) throw new IOException("Null Output Stream");
    if(pipedInputStream == null) throw new IOException("Null Input Stream");
    // The output close does nothing when either plug is pulled. The input is still closed
    // afterwards.
    pipedOutputStream.close();
    pipedInputStream.close();
  } // closeSocket


  /**
   * Just like the method in SimServerSocket.
   */
  public boolean isPluggedIn()
  {
    // Only this end's host is checked, not the peer's.
    return simHost.isPluggedIn();
  } // isPluggedIn


  /**
   * Provides a unique name for this socket.
   */
  public String toString()
  {
    // This gives names such as SimSocket-1025.
    return "SimSocket-" + ephemeralPort;
  } // toString

} // SimSocket
