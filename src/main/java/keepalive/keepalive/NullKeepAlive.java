package keepalive.keepalive;

import keepalive.communication.Receiver;
import keepalive.communication.Sender;

/**
 * Null keep-alive does nothing; its thread just sleeps until interrupted.
 */
public class NullKeepAlive extends KeepAlive {

	public NullKeepAlive(Receiver receiver, Sender sender) {
		// Both arguments are ignored; no receiver or sender is kept.
		super(null, null);
	}

	public NullKeepAlive() { }
	
	public void run() {
		// nothing to do here.
		try {
			// Only end() or another interrupt ends this thread.
			sleep (Long.MAX_VALUE);
		} catch (InterruptedException ie) { } // no big deal.
	}
}
