package keepalive.keepalive;

import keepalive.communication.Receiver;
import keepalive.communication.Sender;

/**
 * KeepAlive isA Thread which sends keep-alive messages over a Sender and
 * may watch a Receiver for the time of the last incoming message.
 * 
 * Subclasses define public void run() to control what is sent; end()
 * asks for termination.
 */
public abstract class KeepAlive extends Thread {

	protected static final String ARE_YOU_THERE = "AreYouThere";
	protected static final String I_HEAR_YOU = "IHearYou";
	/**
	 * The probe period for the subclasses, in ms.
	 */
	protected static final long TIME_BETWEEN_ACTIVE_PROBES = 2000;
	
	protected volatile boolean endRequested = false;
	private int dummyPacketCount = 0;
	private Sender sender;
	private Receiver receiver;

	public KeepAlive(Receiver receiver, Sender sender) {
		this();
		// setReceiver is overridable. Subclasses that register as listener do it here, inside this
		// constructor, before the sender is set.
		setReceiver(receiver);
		setSender(sender);
	}

	public KeepAlive() {
		// Daemon, so a keep-alive thread never keeps the JVM running.
		setDaemon(true);
		// The thread name is the full class name, for example "keepalive.keepalive.AreYouThere".
		setName(getClass().getName());
	}
	
	// this is the only abstract method that needs to be defined when
	// extending this class.
	public abstract void run();
	
	public void setSender(Sender sender) {
		this.sender = sender;
	}
	
	protected Sender getSender() {
		return sender;
	}
	
	public void setReceiver(Receiver receiver) {
		this.receiver = receiver;
	}
	
	protected Receiver getReceiver() {
		return receiver;
	}
	
	protected String getDummyString() {
		// Numbering starts at 1: "Dummy-1", "Dummy-2", and so on.
		return ("Dummy-" + ++dummyPacketCount);
	}

	// ask for termination.
	public void end() {
		interrupt();
		// The flag is needed as well as the interrupt. Subclasses swallow InterruptedException,
		// which clears the interrupt status, and the flag keeps endRequested() true after that.
		endRequested = true;
	}
	
	protected boolean endRequested() {
		return isInterrupted() || endRequested;
	}

	protected long getSilentTimeForIncoming() {
		// Stays 0 when there is no receiver, so idle checks never fire.
		long silentTime = 0;
		if (getReceiver() != null) {
			long now = System.currentTimeMillis();
			long lastPacketIn = getReceiver().lastTimeStamp();
			// Time in ms since the last line arrived, or since the Input was created if none has.
			silentTime = now - lastPacketIn;
		}
		return silentTime;
	}
	
}
// end public abstract class KeepAlive
