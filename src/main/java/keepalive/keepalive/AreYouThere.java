package keepalive.keepalive;

import java.io.IOException;

import keepalive.communication.Receiver;
import keepalive.communication.Sender;

/**
 * Watches the time since the last received packet.  If the line has been
 * quiet for a while, it sends an AreYouThere.  If it stays quiet for too
 * long, it closes its socket (for now - it could otherwise
 * alert its UI, or take any number of alternative actions).
 */
public class AreYouThere extends KeepAlive {
	

	/**
	 * Close after 9000 ms of incoming silence.
	 */
	private static final long maxPermittedIdleTime = 9000L;
	/**
	 * 9000 * 67 / 100 = 6030 ms of silence before asking ARE_YOU_THERE.
	 */
	private static final long idleTimeBeforeAYT = maxPermittedIdleTime * 67 / 100;
	
	/**
	 * Construct with the Receiver whose last receive time is watched and the
	 * Sender used for sending.  If no messages are received after a certain interval,
	 * the AreYouThere will send an AreYouThere.  If it gets no response to the AreYouThere, the
	 * timer will eventually elapse, and the connection will be terminated.
	 * @param receiver
	 * @param sender
	 */
	public AreYouThere(Receiver receiver, Sender sender) {
		super(receiver, sender);
	}

	/**
	 * Alternative constructor for setting receiver and sender later.
	 */
	public AreYouThere() { }
	
	public void run() {
		while (!endRequested()) {		
			
			// Runs before the close check. Once past 6030 ms, an ARE_YOU_THERE goes out every pass
			// (about each second) until input arrives or the close fires.
			sendAYTIfIdleForTooLong();
			// Unlike the active variants, this thread stops once it has closed the connection.
			if (closeIfIdleForTooLong()) { break; }
			
			// sleep until it's either the end or else time for the next check.
			try {
				// A one-second poll, so the close comes within about a second after the 9000 ms
				// limit.
				sleep (1000L);
			} catch (InterruptedException ie) { } // no big deal.
			
		}
	}
	
	// termination due to idle for too long
	// returns true if it silent for too long and it has closed the socket, else returns false
	private boolean closeIfIdleForTooLong() {
		if (getSilentTimeForIncoming () > maxPermittedIdleTime) {
			getSender().close();
			return true;
		} else  return false;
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
