package keepalive.communication;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import keepalive.socket.AbstractSocket;
import keepalive.ui.MessageDisplayer;

/**
 * Represents the "write" side of a socket.  Used for sending
 * a message or a dummy packet if the user has chosen to use
 * active keepalive (e.g. as opposed to just sitting and not
 * sending anything very often); also refreshes the time at
 * which the last message was sent.
 */
public class Output implements Sender {

	private PrintWriter socketWriter;
	private MessageDisplayer ui;
	private AbstractSocket sock;
	private String participantName;
	private int messageCount = 0;
	/**
	 * Starts at construction time, like Input's timestamp.
	 */
	private long timeStamp = System.currentTimeMillis();
	
	public Output(AbstractSocket sock, String participantName) {
		// Unlike Input, the default here prints every send to the console.
		setMessageDisplayer(new ConsoleMessageDisplayer());
		this.participantName = participantName;
		
		// try to get a PrintWriter from the socket.  "true" turns on
		// auto-flush on each println.
		try {
			this.sock = sock;
			// A PrintWriter never throws on write, so send() must call checkError() after each
			// println. Auto-flush pushes each line through the BufferedWriter at once.
			socketWriter = new PrintWriter (
					new BufferedWriter (
							new OutputStreamWriter (sock.getOutputStream ())),
					true);
		} catch (IOException ioe) {
			System.err.println("Exception in Output constructor: " + ioe);
		}
	}

	class ConsoleMessageDisplayer implements MessageDisplayer {
		public void display(String participantName, String message, boolean sent) {
			System.out.println(participantName + " " + (sent ? "sent" : "received")
					+ ": " + message);
		}
	}
	
	
	/**
	 * Send a message (String).
	 */
	public void sendMessage() throws IOException {
		// Numbering starts at 1: the first call sends "Message 1".
		String sendThis = "Message " + (++messageCount) ;
		send(sendThis);
	}

	/**
	 * Sends the given string; also used for sending dummies.
	 */
	public synchronized void send(String sendThis) throws IOException {
		socketWriter.println(sendThis);
		// checkError() flushes first and reports the writer's error flag. That flag stays set, so
		// after one failure every later send also throws.
		if (socketWriter.checkError()) {
			ui.display(participantName, "Error in sending " + sendThis, true);
			throw new IOException(toString());
		}
		ui.display(participantName, sendThis, true);
		// Updated only after a send with no error, so a failed send never looks like recent
		// output.
		timeStamp = System.currentTimeMillis();
	}
	
	public void close() {
		// An IOException is logged, not rethrown, so the catch blocks that call close() need no
		// handling of their own.
		try {
			sock.close();
		} catch(IOException ioe) {
			System.err.println("Exception in Output::close() " + ioe);
		}
	}
	
	
	public long lastTimeStamp() {
		return timeStamp;
	}
	
	public String toString() {
		return "Output-" + participantName;
	}

	/**
	 * This Output class will use the MessageDisplayer to render the String content of
	 * each message that it sends.
	 */
	public void setMessageDisplayer(MessageDisplayer ui) {
		this.ui = ui;
	}
}
// end public class Output
