package keepalive.communication;

/**
 * 
 * Reads messages from the other side.  Each time a complete message has
 * been read, the MessageListener is told about it.
 *
 */
public interface Receiver {

	/**
	 * @return the time at which the last data was successfully received
	 */
	public long lastTimeStamp();
	
	/**
	 * Input keeps only one listener, and a later call replaces the earlier one.
	 */
	public void setMessageListener(MessageListener listener);
}
// end public interface Receiver
