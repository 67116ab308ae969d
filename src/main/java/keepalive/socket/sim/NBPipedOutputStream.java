package keepalive.socket.sim;

import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

/**
 * A simple extension to the PipedOutputStream that "breaks" when
 * the plug is pulled.
 */
class NBPipedOutputStream extends PipedOutputStream
{
  /**
   * The plug representing out side of the stream.
   */
  private Pluggable plug;

  /**
   * The plug representing the other side of the stream.
   */
  private Pluggable otherSidesPlug;


  /**
   * Constructs the output stream with the emencating plug.
   */
  public NBPipedOutputStream(Pluggable plug)
  {
    super();
    // The plug is this side's host. It must not be null, because every write and close
    // dereferences it.
    this.plug = plug;
  } // constructor


  /**
   * Overridden to store the "other side's plug".
   */
  public void connect(PipedInputStream sink, Pluggable otherSidesPlug)
  throws IOException
  {
    // Until this is called, otherSidesPlug is null. Writes then check only this side's plug, and
    // close does nothing.
    this.otherSidesPlug = otherSidesPlug;
    super.connect(sink);
  }


  /**
   * Interrompts with an IO exception if the plug was pulled.
   */
  public void write(int b) throws IOException
  {
    // The check comes before the write, so a pulled plug fails with IOException and no byte
    // reaches the pipe.
    interruptIfNeeded();
    super.write(b);
  } // write(int)


  /**
   * Interrompts with an IO exception if the plug was pulled.
   */
  public void write(byte[] b, int off, int len) throws IOException
  {
    // This has the same check as the single-byte write, applied once for the whole array slice.
    interruptIfNeeded();
    super.write(b, off, len);
  } // write(byte[], int, int)

  /**
   * Method used to interrupt communication if the plug was pulled.
   */
  private void interruptIfNeeded() throws IOException
  {
    // This side is checked first, so when both plugs are pulled the message names this side.
    if(!plug.isPluggedIn())
    {
      throw new IOException("The plug was pulled.");
    }
    if(otherSidesPlug != null && !otherSidesPlug.isPluggedIn())
    {
      throw new IOException("The other side's plug was pulled.");
    }
  } // interruptIfNeeded


  /**
   * Only closes if the other side and this side are still plugged in.
   */
  public void close() throws IOException
  {
    // If either plug is pulled, or the stream was never connected, the pipe is left open and the
    // reader gets no end of stream from this close.
    if(plug.isPluggedIn() &&otherSidesPlug != null && otherSidesPlug.isPluggedIn())
    {
      super.close();
    }
  } // close

} // NBPipedOutputStream
