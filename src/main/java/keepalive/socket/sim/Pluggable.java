package keepalive.socket.sim;

/**
 * Indicates an object that can be plugged in or
 * pulled.
 */
interface Pluggable
{
  /**
   * Indicates if the object is plugged into the network.
   */
  public boolean isPluggedIn();
  
  /**
   * Set whether the object is plugged into the network.
   */
  public void setPluggedIn(boolean state);

} // Pluggable
