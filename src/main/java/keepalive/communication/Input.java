package keepalive.communication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import keepalive.socket.AbstractSocket;
import keepalive.ui.MessageDisplayer;

/**
* Represents the "read" side of a socket.  Thread which reads
* messages from the bufferedReader.  Displays them and records the
* time at which each one was received.
*/
public class Input implements Runnable, Receiver {

	private BufferedReader bufReader;
	private String participantName;
	private MessageDisplayer ui;
	/**
	 * Starts at construction time, so silence before the first line is counted from when this
	 * Input was made.
	 */
	private long timeStamp = System.currentTimeMillis();
	private MessageListener messageListener;
	
	public Input(AbstractSocket sock, String participantName) {
		this.participantName = participantName;
		// Placeholder listener and displayer let run() call both without null checks until real
		// ones are set.
		setMessageListener(new NullMessageListener());
		setMessageDisplayer(new NullMessageDisplayer());
		
		// try to get a BufferedReader from the socket.
		try {
			bufReader = new BufferedReader ( new InputStreamReader ( sock.getInputStream() ) );
		} catch (IOException ioe) {
			System.err.println("Exception in creating bufferedReader in " + this
					+ "; " + ioe);
		}
	}
	
	class NullMessageListener implements MessageListener {
		public boolean messageReceived(String message) { return false; }
	}
	
	class NullMessageDisplayer implements MessageDisplayer {
		public void display(String participantName, String message, boolean sending) { }
	}
	
	/**
	 * Call readLine () and display what is read to the ui.
	 * May not return.
	 */
	public void run() {
		String line;
		try {
			// this returns only when the stream ends or fails.
			while ( (line = bufReader.readLine () ) != null) {
				// recording the time of each received line is the main
				// task of our Input class.  It is our means of keeping track of
				// the times at which each input is received.  
				timeStamp = System.currentTimeMillis();
				// The listener runs on this reading thread, before display. Its return value is
				// ignored here, so a handled line such as ARE_YOU_THERE is still displayed.
				messageListener.messageReceived(line);
				ui.display(participantName, line, false);
			}
		} catch (IOException ioe) {
			System.err.println("Exception in Input for " + participantName + ": " + ioe);
		}
	}
	
	
	/**
	 * Time in ms of the last line read, or of construction if none has arrived yet. The run thread
	 * writes it and keep-alive threads read it.
	 */
	public long lastTimeStamp () {
		return timeStamp;
	}
	
	public void setMessageListener(MessageListener listener) {
		this.messageListener = listener;
	}
	/**
	 * This Input class will use the MessageDisplayer to render the contents of
	 * each message that it receives.
	 */
	public void setMessageDisplayer(MessageDisplayer ui) {
		this.ui = ui;
	}

	
	public String toString() {
		return "Input-" + participantName;
	}
       
}
// end public class Input
