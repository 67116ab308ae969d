package keepalive.apps;

import java.io.IOException;

import keepalive.communication.Input;
import keepalive.communication.Output;
import keepalive.communication.Receiver;
import keepalive.communication.Sender;
import keepalive.socket.AbstractSocket;
import keepalive.ui.KeepAliveUI;

/**
   Partially implements behavior common to Client & Server;
   specifically, behavior common when the application has already
   established a connection to a server.  (Note that Client
   is the only application that initiates a connection, but
   both Client and Server handle established connections.)
   <p>
   The Input object is of class Input, and is created by methods
   in this class.  The Input object serves as the Receiver.
   */

abstract class App {
    /**
     * createUI runs from this field initializer, before the subclass constructor body, so
     * implementations must not depend on subclass fields being set yet.
     */
    private KeepAliveUI keepAliveUI = createUI();
    private Input input;
    private Output output;
    abstract protected boolean isServerSide();
    abstract protected KeepAliveUI createUI();

    protected App() {
    } 
    
    /**
       Called by subclass to start the application with a
       socket already created.  Object communicates input to user
       interface, and output to socket.
       */
    protected void connect(AbstractSocket sock) {
        // Blocks until the input thread ends, then always closes the socket, including when Input
        // or Output construction throws.
        try {
            input = new Input(sock, toString());
            input.setMessageDisplayer(getKeepAliveUI());
            Thread inputThread = new Thread(input, "InputThread-" + this);
            output = new Output(sock, toString());
            // The UI gets the output end before input starts, so replies to the first received
            // message have somewhere to go.
            getKeepAliveUI().setOutputObject(output);
            inputThread.start();
            // Runs after input and output are assigned, because getReceiver and getSender return
            // those fields and would otherwise be null.
            sock.startKeepAlive(getReceiver(), getSender(), isServerSide());
            try {
                inputThread.join();
            } catch (InterruptedException ie) {
            }
        } finally {
            try {
                if (sock != null) {
                    sock.close();
                }
            } catch (IOException ioe) {
                System.err.println("Exception in closing Socket in " + this +
                                   ":" + ioe);
            }
        }
    }
    
    /**
       Interface to this object by Keep Alive
       */
    public Sender getSender() {
        return output;
    }
    
    /**
       Interface to this object by Keep Alive
       */
    public Receiver getReceiver() {
        return input;
    }
    
    protected void setKeepAliveUI(KeepAliveUI p) {
        keepAliveUI = p;
    }
    
    public KeepAliveUI getKeepAliveUI() {
        return keepAliveUI;
    }
}
