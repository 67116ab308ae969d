package keepalive.socket.sim;

import java.util.ConcurrentModificationException;
import java.util.Iterator;

import keepalive.apps.Client;
import keepalive.apps.Server;
import keepalive.socket.sim.ui.NetstatUI;
import keepalive.socket.sim.ui.SimHostFrame;
import keepalive.ui.KeepAliveUI;

/**
 * Simulated host. Runs the server or the client application in its own
 * window, beside a netstat panel listing the sockets open on the host,
 * and can be unplugged from the simulated net.
 */
public class SimHost implements Pluggable, Runnable
{
  /**
   * Indicates if the host is plugged into the net. A new host is.
   */
  private volatile boolean pluggedIn = true;

  /**
   * The panel showing the sockets open on this host.
   */
  private NetstatUI netstatUI;


  /**
   * Constructs the host, tells the simulator where to find it,
   * starts its side's application and shows it.
   */
  public SimHost(boolean serverSide)
  {
    KeepAliveUI keepAliveUI;
    if(serverSide)
    {
      SimServerSocket.setServerHost(this);
      SimSocket.setServerHost(this);
      keepAliveUI = new Server().getKeepAliveUI();
    }
    else
    {
      SimSocket.setClientHost(this);
      keepAliveUI = new Client(null).getKeepAliveUI();
    }
    netstatUI = new NetstatUI(this);
    new SimHostFrame(netstatUI, keepAliveUI, serverSide);
    Thread netstatThread = new Thread(this, "Netstat-" + (serverSide ? "Server" : "Client"));
    netstatThread.setDaemon(true);
    netstatThread.start();
  } // constructor(serverSide)


  /**
   * Indicates if the host is plugged into the net.
   */
  public boolean isPluggedIn()
  {
    return pluggedIn;
  } // isPluggedIn


  /**
   * Plugs the host into the net or pulls its plug.
   */
  public void setPluggedIn(boolean state)
  {
    pluggedIn = state;
  } // setPluggedIn


  /**
   * Keeps the netstat panel current, about once a second.
   */
  public void run()
  {
    while(true)
    {
      try
      {
        netstatUI.display(listSockets());
        Thread.sleep(1000);
      }
      catch(ConcurrentModificationException e)
      {
        // The sockets changed while they were listed; list them again.
      }
      catch(InterruptedException e)
      {
        // ignore
      }
    }
  } // run


  /**
   * Lists the server sockets and the sockets of this host, one a line.
   */
  private String listSockets()
  {
    StringBuffer text = new StringBuffer();
    Iterator it = SimServerSocket.getServerSocketIterator(this);
    while(it.hasNext())
    {
      text.append(it.next()).append("\n");
    }
    it = SimSocket.getSocketIterator(this);
    while(it.hasNext())
    {
      text.append(it.next()).append("\n");
    }
    return text.toString();
  } // listSockets

} // SimHost
