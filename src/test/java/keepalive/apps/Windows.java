/*
 * Test helpers that find visible frames by title, gather components of a type by walking the
 * container tree, press buttons by calling their action listeners on the AWT event thread, poll a
 * condition every 100 ms for up to 30 s, and swap System.err for a buffer.
 */
package keepalive.apps;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Finds and works the programs' windows as a user would. */
class Windows {
  /**
   * The error stream in place when the class loads, which restoreErr puts back.
   */
  private static final PrintStream stderr = System.err;

  /**
   * Waits for the window, then searches again, returning the first visible frame whose title
   * matches exactly.
   */
  static Frame frame(String title) {
    waitUntil(() -> find(title) != null, "window " + title);
    return find(title);
  }

  private static Frame find(String title) {
    for (Frame f : Frame.getFrames()) {
      if (f.isVisible() && title.equals(f.getTitle())) {
        return f;
      }
    }
    return null;
  }

  /**
   * Depth first, in container order, with a container ahead of its children; a container that
   * matches the type is both added and searched.
   */
  static <T extends Component> List<T> all(Container c, Class<T> type) {
    List<T> found = new ArrayList<>();
    for (Component child : c.getComponents()) {
      if (type.isInstance(child)) {
        found.add(type.cast(child));
      }
      if (child instanceof Container) {
        found.addAll(all((Container) child, type));
      }
    }
    return found;
  }

  /** The button with that label, or null. */
  static Button button(Container c, String label) {
    for (Button b : all(c, Button.class)) {
      if (label.equals(b.getLabel())) {
        return b;
      }
    }
    return null;
  }

  static boolean hasLabel(Container c, String text) {
    for (Label l : all(c, Label.class)) {
      if (text.equals(l.getText())) {
        return true;
      }
    }
    return false;
  }

  /** The lines of the index-th text area of the window. */
  static List<String> lines(Container c, int index) {
    // The index counts text areas in the order of that walk; an index beyond them throws
    // IndexOutOfBoundsException, and empty text yields one empty line.
    return Arrays.asList(all(c, TextArea.class).get(index).getText().split("\n"));
  }

  /**
   * Nothing is clicked: each listener gets an ActionEvent whose command is the label, and the call
   * returns only after all listeners have run.
   */
  static void press(Button b) {
    onEventThread(() -> {
      for (ActionListener l : b.getActionListeners()) {
        l.actionPerformed(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel()));
      }
    });
  }

  static void onEventThread(Runnable r) {
    try {
      EventQueue.invokeAndWait(r);
    } catch (Exception e) {
      // invokeAndWait wraps an exception thrown by r, so a failure on the event thread fails the
      // calling test.
      throw new AssertionError(e);
    }
  }

  static void waitForLine(Container c, int index, String line) {
    waitUntil(() -> lines(c, index).contains(line), "line " + line);
  }

  static void waitUntil(BooleanSupplier condition, String what) {
    // The condition is checked before any sleep, so a condition that is already true returns at
    // once; one still false after 30000 ms throws on the next check.
    long end = System.currentTimeMillis() + 30000;
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > end) {
        throw new AssertionError("timed out waiting for " + what);
      }
      try {
        Thread.sleep(100);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
  }

  /** Sends System.err to the returned buffer until restoreErr. */
  static ByteArrayOutputStream captureErr() {
    ByteArrayOutputStream err = new ByteArrayOutputStream();
    // Autoflush is on, so println output reaches the buffer at once.
    System.setErr(new PrintStream(err, true));
    return err;
  }

  static void restoreErr() {
    System.setErr(stderr);
  }
}
