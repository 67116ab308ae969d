package keepalive.ui;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import keepalive.communication.Output;

/**
 * Shared send/receive console; subclasses add side-specific buttons to buttonPanel.
 */
public abstract class KeepAliveUI 
extends Panel 
implements MessageDisplayer
{
  private Output output;

  private Button sendButton = new Button();

  private TextArea outputConsole = new TextArea();
  private TextArea inputConsole = new TextArea();
  private Label keepAliveLabel = new Label();
  protected Panel buttonPanel = new Panel();

  public KeepAliveUI() {
    this.setLayout(new BorderLayout());
    this.add(buttonPanel, "North");
    sendButton.setLabel("Send A Message");
    sendButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ev) {
        sendButton_actionPerformed(ev);
      }
    });
    // Stays disabled until setOutputObject supplies an Output, because output is null before then.
    sendButton.setEnabled(false);
    buttonPanel.add(sendButton, null);

    // console panel has Sent and Received labels at top
    // and output and input TextAreas at bottom
    Panel consolePanel = new Panel();
    consolePanel.setLayout(new BorderLayout());
    this.add(consolePanel, "Center");

    Panel consoleLabelPanel = new Panel();
    consoleLabelPanel.setLayout(new GridLayout(1,2));
    Label sendLabel = new Label("Sent");
    sendLabel.setBackground(Color.lightGray);
    sendLabel.setAlignment(Label.CENTER);
    Label receiveLabel = new Label("Received");
    receiveLabel.setBackground(Color.lightGray);
    receiveLabel.setAlignment(Label.CENTER);
    consoleLabelPanel.add(sendLabel);
    consoleLabelPanel.add(receiveLabel);
    consolePanel.add(consoleLabelPanel, "North");

    // Keepalive description line sits under both consoles.
    consolePanel.add(keepAliveLabel, "South");

    Panel innerConsolePanel = new Panel();
    innerConsolePanel.setLayout(new GridLayout(1,2));
    // Add order matches the labels: sent text under "Sent", received text under "Received".
    innerConsolePanel.add(outputConsole, null);
    innerConsolePanel.add(inputConsole, null);

    consolePanel.add(innerConsolePanel, "Center");

  }

  public void setOutputObject(Output output) {
    // allow us to enable our "Send Message" button
    // now that we have an Output object to send it on:
    sendButton.setEnabled(true);

    // tell the Output object to call us when there's a message to display:
    output.setMessageDisplayer(this);

    this.output = output;
  }

  void sendButton_actionPerformed(ActionEvent ev) {
    // Disabled only while the send runs, and re-enabled afterwards whether or not it failed.
    this.sendButton.setEnabled(false);
    try {
      output.sendMessage();
    } 
    catch (IOException ioe) {
      // An IOException closes the output and is neither rethrown nor shown.
      output.close();
    }
    this.sendButton.setEnabled(true);
  }

  public void setKeepAliveDescription(String keepAliveDescription) {
    keepAliveLabel.setText(keepAliveDescription);
  }

  /** From MessageDisplayer interface.
    * Show message on console; note input vs output.
    */
  public void display(String participantName, 
                      String message, boolean sending) {
    // participantName is not shown; only the direction picks the column.
    if (sending) {
      this.outputConsole.append(message + "\n");
    }
    else {
      this.inputConsole.append(message + "\n");
    }
        
  }
}
