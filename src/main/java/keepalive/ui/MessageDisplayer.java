package keepalive.ui;

/**
 * Callback that Output uses to show a message; sending tells sent text from received.
 */
public interface MessageDisplayer {
  // interface allows output to notify us of message being displayed.

  public void display(String participantName, String messageText, 
                      boolean sending);
}
