package keepalive.keepalive;

import java.io.IOException;

import keepalive.communication.Receiver;
import keepalive.communication.Sender;

/**
 * Active keep-alive algorithm sends dummy packets until
 * we decide to terminate, or until we decide that the other
 * side has terminated.  If the other side stays quiet for a while,
 * we send an AreYouThere; if it still stays quiet for too long,
 * we close.
 */
public class ActiveKeepAliveWithAYT extends KeepAlive {

	/**
	 * 2000 * 6 = 12000 ms of incoming silence before closing.
	 */
	private static final long maxPermittedIdleTime = TIME_BETWEEN_ACTIVE_PROBES * 6;
	/**
	 * 12000 * 67 / 100 = 8040 ms of silence before asking ARE_YOU_THERE.
	 */
	private static final long idleTimeBeforeAYT = maxPermittedIdleTime * 67 / 100;
	
	public ActiveKeepAliveWithAYT(Receiver receiver, Sender sender) {
		super(receiver, sender);
	}

	public ActiveKeepAliveWithAYT() { }
	
	public void run() {
		while (!endRequested()) {		
			// send a single dummy packet.
			try {
				getSender().send(getDummyString ());
			} catch (IOException ioe) {
				// we've determined that the connection is broken, but no one else
				// will notice until they send something.
				getSender().close();
				break;
			}
			
			// This check runs once per pass, right after the dummy. While silence exceeds 8040 ms,
			// an ARE_YOU_THERE goes out on every pass, not just once.
			sendAYTIfIdleForTooLong(); // tell them we wish to hear from them soon.
			// Closing does not end the loop; it exits only when end is requested or a send throws.
			closeIfIdleForTooLong(); // give up if no response.
			
			// sleep until it's either the end or else a time to send the next packet.
			try {
				sleep (TIME_BETWEEN_ACTIVE_PROBES); // our super-class's constant
			} catch (InterruptedException ie) { } // continue sending pings.
			
		}
	}
	
	// remove yourself if they didn't respond to the AreYouThere.
	private void closeIfIdleForTooLong() {
		// With no receiver the silent time is 0, so this never closes.
		if (getSilentTimeForIncoming () > maxPermittedIdleTime) {
			getSender().close();
		}
	}
	
	// send an Are You There; OK if the socket went down in the mean time.
	private void sendAYTIfIdleForTooLong() {
		if (getSilentTimeForIncoming () > idleTimeBeforeAYT) {
			try {
				getSender().send(ARE_YOU_THERE);
			} catch (IOException ioe) {
				// we've determined that the connection is broken, but no one else
				// will notice until they send something.
				getSender().close();
			}
		}
	}
}
