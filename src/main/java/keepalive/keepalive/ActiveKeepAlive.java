package keepalive.keepalive;

import java.io.IOException;

import keepalive.communication.Sender;

/**
 * Active keep-alive algorithm sends dummy packets until
 * we decide to terminate.
 */
public class ActiveKeepAlive extends KeepAlive {

	public ActiveKeepAlive(Sender sender) {
		// No receiver is kept, so this variant never looks at incoming silence.
		super(null, sender);
	}

	public ActiveKeepAlive() { }
	
	public void run() {
		while (!endRequested()) {		
			// send a single dummy packet.
			try {
				// A dummy goes out every 2000 ms whatever other traffic there is.
				getSender().send(getDummyString ());
			} catch (IOException ioe) {
				// we've determined that the connection is broken, but no one else
				// will notice until they send something.
				getSender().close();
				break;
			}
			
			// sleep until it's either the end or else a time to send the next packet.
			try {
				// The interrupt is swallowed, but end() also sets a flag, so the loop still exits
				// on its next check.
				sleep (TIME_BETWEEN_ACTIVE_PROBES); // our super-class's constant
			} catch (InterruptedException ie) { } // continue sending pings.
			
		}
	}
}
