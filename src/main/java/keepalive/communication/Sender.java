package keepalive.communication;

import java.io.IOException;

/**
 * 
 * Sends messages towards the other side and can close the connection.
 * This also remembers the time at
 * which the last data was successfully sent.
 * 
 *
 */
public interface Sender {
	
	/**
	 * Sends the message 
	 * @param message
	 * @throws IOException if an IOException is encountered during the
	 * process of sending this message
	 */
	public void send(String message) throws IOException;
	
	/**
	 * Closes the socket connection to the other side.
	 */
	public void close();

	/**
	 * @return the time at which the last data was successfully sent
	 */
	public long lastTimeStamp();
	
}
// end public interface Sender
