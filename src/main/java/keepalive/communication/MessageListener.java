package keepalive.communication;

/**
 * A class which needs to know only about each complete String message as it
 * is read by some Receiver.
 */
public interface MessageListener {

	/**
	 * 
	 * @param line the complete message String.
	 * @return true if a special message is received and acted upon; else
	 * false.
	 */
	public boolean messageReceived(String line);
}
