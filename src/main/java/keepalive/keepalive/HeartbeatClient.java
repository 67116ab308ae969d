package keepalive.keepalive;

import java.io.IOException;

import keepalive.communication.Receiver;
import keepalive.communication.Sender;

/**
 * HeartbeatClient half of the heartbeat scheme.
 * This class: sends ARE_YOU_THERE messages every predefined amount of time
 * to the other side to make sure that it knows our connection isn't dead
 * until it (this class) wants to close the connection or the other side has
 * been quiet for too long.
 * 
 * The other side half of this scheme is HeartbeatServer.
 */
public class HeartbeatClient extends KeepAlive {

	/**
	 * Close after 2000 * 6 = 12000 ms with nothing received.
	 */
	private static final long maxPermittedIdleTime = TIME_BETWEEN_ACTIVE_PROBES * 6;
	
	public HeartbeatClient(Receiver receiver, Sender sender) {
		super(receiver, sender);
	}

	public HeartbeatClient() { }
	
	public void run() {
		while (!endRequested()) {		
			// send a single ARE_YOU_THERE.
			try {
				// Sent every 2000 ms. HeartbeatServer answers each one with I_HEAR_YOU, which
				// keeps this side's incoming silence short.
				getSender().send(ARE_YOU_THERE);
			} catch (IOException ioe) {
				
				// we've determined that the connection is broken, but no one else
				// will notice until they send something.
				getSender().close();
				break;
			}
			
			// wait period, then check on idle-ness.
			try {
				sleep (TIME_BETWEEN_ACTIVE_PROBES); // our super-class's constant
			} catch (InterruptedException ie) {
				// no big deal.
			}
			// Checked after the sleep, so each pass waits 2000 ms before it can close.
			closeIfIdleForTooLong();
		}
	}
	
	private void closeIfIdleForTooLong() {
		if (getSilentTimeForIncoming () > maxPermittedIdleTime) {
			getSender().close();
		}
	}
}
