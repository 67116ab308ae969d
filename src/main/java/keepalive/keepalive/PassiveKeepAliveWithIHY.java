package keepalive.keepalive;

import java.io.IOException;

import keepalive.communication.MessageListener;
import keepalive.communication.Receiver;
import keepalive.communication.Sender;

/**
 * Passive keep-alive which only sends dummy packets if nothing was
 * received for a long enough time.  It dummies only as much as needed to keep
 * the other side knowing that we are alive.
 * 
 * If it receives ARE_YOU_THERE, then it responds with I_HEAR_YOU.
 */
public class PassiveKeepAliveWithIHY extends KeepAlive implements MessageListener {

	
	public PassiveKeepAliveWithIHY(Receiver receiver, Sender sender) {
		super(receiver, sender);
	}

	public PassiveKeepAliveWithIHY() { }
	
	public void setReceiver(Receiver receiver) {
		super.setReceiver(receiver);
		receiver.setMessageListener(this);
	}
	
	public void run() {
		while (!endRequested()) {		
			
			// if idle time for too long, send dummy.
			try {
				// The receiver must be set before start. Sending a dummy does not change the
				// incoming timestamp, so once silence passes 4000 ms a dummy goes out about every
				// second until input arrives.
				if (System.currentTimeMillis() - getReceiver().lastTimeStamp()
						> 4000L) {
					getSender().send(getDummyString());
				}
			} catch (IOException ioe) {
				// we've determined that the connection is broken, but no one else
				// will notice until they send something.
				getSender().close();
			}
			
			// wait period, then check on idle-ness.
			try {
				sleep (1000L);
			} catch (InterruptedException ie) {
				// no big deal.
			}
		}
	}

	public boolean messageReceived(String message) {
		boolean handled = false;
		
		// Only ARE_YOU_THERE is handled; other messages return false.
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
}
// end public class PassiveKeepAliveWithIHY
