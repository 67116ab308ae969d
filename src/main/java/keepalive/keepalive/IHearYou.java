package keepalive.keepalive;

import java.io.IOException;

import keepalive.communication.MessageListener;
import keepalive.communication.Receiver;
import keepalive.communication.Sender;

/**
 * If this receives ARE_YOU_THERE, then it responds with I_HEAR_YOU.
 * Otherwise it does nothing.
 */
public class IHearYou extends KeepAlive implements MessageListener {

	public IHearYou(Receiver receiver, Sender sender) {
		super(receiver, sender);
	}

	public IHearYou() { }
	
	public void setReceiver(Receiver receiver) {
		super.setReceiver(receiver);
		// Registers as the listener; the two-argument constructor reaches this too, so the
		// receiver must not be null.
		receiver.setMessageListener(this);
	}
	
	public void run() {
		try {
			// There is no periodic work. Replies happen in messageReceived on the reading thread,
			// and only end() stops this sleep.
			sleep(Long.MAX_VALUE);
		} catch (InterruptedException ie) {}
	}

	public boolean messageReceived(String message) {
		boolean handled = false;
		
		// Any other message is left unhandled and returns false.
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
// end public class IHearYou
