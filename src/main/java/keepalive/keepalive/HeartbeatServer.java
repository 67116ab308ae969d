package keepalive.keepalive;

import java.io.IOException;

import keepalive.communication.MessageListener;
import keepalive.communication.Receiver;
import keepalive.communication.Sender;

/**
 * HeartbeatServer half of the heartbeat scheme.  This listens for
 * messages from the other side.  As long as it receives messages,
 * it just keeps receiving messages.  If in a given period after
 * the last message the message timestamp isn't updated, it closes
 * the connection.
 * 
 * The HeartbeatServer also answers each ARE_YOU_THERE it gets
 * with an I_HEAR_YOU.
 * 
 * The other side half of this scheme is HeartbeatClient.
 */
public class HeartbeatServer extends KeepAlive implements MessageListener {

	/**
	 * 2000 * 6 = 12000 ms with nothing received before closing.
	 */
	private static final long maxPermittedIdleTime = TIME_BETWEEN_ACTIVE_PROBES * 6;

	public HeartbeatServer(Receiver receiver, Sender sender) {
		super(receiver, sender);
	}

	public HeartbeatServer() { }
	
	public void setReceiver(Receiver receiver) {
		super.setReceiver(receiver);
		// KeepAlive's two-argument constructor reaches this override, so passing a receiver there
		// also registers the listener. The receiver must not be null.
		receiver.setMessageListener(this);
	}
	
	public void run() {
		while (!endRequested()) {		

			// if idle time for too long, die.
			try {
				// This side never sends on its own schedule. It only sleeps, then checks the
				// silence from the client.
				sleep (TIME_BETWEEN_ACTIVE_PROBES); // our super-class's constant
			} catch (InterruptedException ie) {
				// no big deal.
			}
			closeIfIdleForTooLong();
		}
	}

	/**
	 * Called on the Input's reading thread, not on this thread. It returns true only for
	 * ARE_YOU_THERE.
	 */
	public boolean messageReceived(String message) {
		boolean handled = false;
		
		if (message.equals(ARE_YOU_THERE)) {
			handled = true;
			try {
				getSender().send(I_HEAR_YOU);
			} catch (IOException ioe) {
				// we've determined that the connection is broken, but no one else
				// will notice until they send something.
				getSender().close();
			}
		}
		
		return handled;
	}
	
	private void closeIfIdleForTooLong() {
		if (getSilentTimeForIncoming () > maxPermittedIdleTime) {
			getSender().close();
		}
	}
	
}
