package keepalive.keepalive;

import java.io.IOException;

import keepalive.communication.MessageListener;
import keepalive.communication.Receiver;
import keepalive.communication.Sender;

/**
 * Passive keep-alive sends packets of dummy information only if the socket is
 * quiet for time T.  It dummies only as much as needed to keep
 * the other side knowing that we are alive.
 */
public class PassiveKeepAlive extends KeepAlive implements MessageListener {

	/**
	 * Volatile because it is set on the reading thread and read on this thread.
	 */
	private volatile boolean messageJustReceived = false;
	
	/**
	 * Construct with the Receiver that will tell us when it sees a message.  This constructor
	 * will cause this PassiveKeepAlive to set itself up as a MessageListener to the receiver
	 * so that it knows when messages are received.  In turn, it will
	 * send dummies if the receiver is idle for too long.
	 * @param receiver
	 * @param sender
	 */
	public PassiveKeepAlive(Receiver receiver, Sender sender) {
		super(receiver, sender);
	}

	/**
	 * Alternative constructor for setting receiver and sender later.
	 */
	public PassiveKeepAlive() { }
	
	public void setReceiver(Receiver receiver) {
		super.setReceiver(receiver);
		// Without this registration the flag is never set, and a dummy would go out every period.
		receiver.setMessageListener(this);
	}
	
	public void run() {
		while (!endRequested()) {		
			
			// if nothing was received during the wait, send a dummy.
			try {
				synchronized (this) {
					// Returns after 4000 ms, or earlier if messageReceived notifies. The flag
					// records whether a message came, including one that arrived while this thread
					// was not waiting.
					wait(4000L);
				}
				if (!messageJustReceived) {
					getSender().send(getDummyString());
				}
				// Reset every pass, so a message only holds back the dummy for the current period.
				messageJustReceived = false;
			} catch (InterruptedException ie) { // if interrupted, it's the end (and no big deal).
				// Unlike most variants, an interrupt ends this loop at once.
				break;
			} catch (IOException ioe) { // if IOE, it's the end (and their socket probably is too).
				getSender().close();
				break;
			}
		}
	}

	/**
	 * Synchronized so notification of waiting thread is possible.
	 */
	synchronized public boolean messageReceived(String message) {
		messageJustReceived = true;
		notify();
		return false;
	}
}
