/*
 * Tests drive the real error dialog end to end. Each show call runs on a fresh thread because the
 * dialog call blocks until the dialog closes. The test thread polls the open windows until a
 * showing JDialog appears. Clicks and closing then go through the event thread, and close waits
 * for that helper thread to end. A recursive search finds the text area and the labelled buttons.
 * The tests cover the title, the body text with and without a tip, toggling the details, copying
 * to the clipboard, and disposing the owner.
 */
package com.quabetra.exception;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.WindowEvent;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Drives the real modal dialog: shown from a helper thread, pressed and closed on the event thread. */
class ProgramErrTest {

    private final JFrame frame = new JFrame();
    /**
     * Thread running the latest show call; close joins it, so each show needs a matching close
     * before the next.
     */
    private Thread caller;

    @Test
    void visualizeShowsMessageTitleAndTip() throws Exception {
        Exception e = new IllegalStateException("boom");
        JDialog d = show(() -> new ProgramStack(e).visualize(frame, "Try again."));
        assertEquals("boom", d.getTitle());
        assertEquals("Program encountered an error!\n\nTIP\n-----\nTry again.", text(d));
        close(d);

        // Both a null and an empty tip leave only the base message, with no TIP section.
        for (String tip : new String[] {null, ""}) {
            d = show(() -> new ProgramStack(e).visualize(frame, tip));
            assertEquals("Program encountered an error!", text(d));
            close(d);
        }
    }

    @Test
    void detailsTogglesBetweenStackAndMessage() throws Exception {
        Exception e = new IllegalStateException("boom");
        // Expected details: the message, two spaces and a blank line, then one
        // "Class.method(line)" per frame, each ending in two spaces and a newline.
        StringBuilder stack = new StringBuilder("boom  \n\n");
        for (StackTraceElement f : e.getStackTrace()) {
            stack.append(f.getClassName() + "." + f.getMethodName() + "(" + f.getLineNumber() + ")  \n");
        }
        JDialog d = show(() -> new ProgramStack(e).visualize(frame, null));
        AbstractButton details = button(d, "Details");
        click(details);
        assertEquals(stack.toString(), text(d));
        assertEquals("Hide", details.getText());
        click(details);
        assertEquals("Program encountered an error!", text(d));
        assertEquals("Details", details.getText());
        close(d);
    }

    @Test
    void stackFromLinesOrNullThrowable() throws Exception {
        // Frame strings pass through verbatim, so "d.E.f(-1)" keeps its negative number.
        JDialog d = show(() -> new ProgramStack("bad", new String[] {"a.B.c(3)", "d.E.f(-1)"}).visualize(frame));
        click(button(d, "Details"));
        assertEquals("bad  \n\na.B.c(3)  \nd.E.f(-1)  \n", text(d));
        close(d);

        // A null throwable gives a fixed title in place of a message.
        d = show(() -> new ProgramStack((Throwable) null).visualize(frame));
        assertEquals("Could not determine err: Probably a null pointer.", d.getTitle());
        close(d);
    }

    @Test
    void exceptionWithoutStackShowsOnlyMessage() throws Exception {
        ProgramException e = new ProgramException("Bad row 7", null);
        // Even with a null stack there is a main frame stack, and its details hold only the
        // message header.
        assertNotNull(e.getMainFrameStack());
        JDialog d = show(() -> e.printStackTrace(frame, "Fix row 7."));
        assertEquals("Bad row 7", d.getTitle());
        click(button(d, "Details"));
        assertEquals("Bad row 7  \n\n", text(d));
        close(d);
    }

    @Test
    void reportCopiesDetailsToClipboard() throws Exception {
        JDialog d = show(() -> new ProgramStack("bad", new String[] {"a.B.c(3)"}).visualize(frame, "tip"));
        AbstractButton report = button(d, "Report");
        click(report);
        // Reads the system clipboard, so this test needs a non-headless environment.
        assertEquals("bad  \n\na.B.c(3)  \n", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
        assertEquals("Copied", report.getText());
        assertTrue(d.isShowing());
        close(d);
    }

    @Test
    void closeDisposesOwnerDialog() throws Exception {
        for (boolean close : new boolean[] {true, false}) {
            JDialog owner = new JDialog(frame);
            // Packing makes the owner displayable without showing it, so show still finds only the
            // error dialog.
            owner.pack();
            ProgramException e = new ProgramException("Bad row 7", new ProgramStack(new Exception("x")));
            close(show(() -> e.printStackTrace(owner, "Fix row 7.", close)));
            // The empty task lets events already queued ahead of it run before the displayability
            // check.
            SwingUtilities.invokeAndWait(() -> { });
            // With close true the owner ends up disposed and not displayable; with false it stays
            // displayable.
            assertEquals(!close, owner.isDisplayable());
        }
    }

    private JDialog show(Runnable call) throws Exception {
        caller = new Thread(call);
        caller.start();
        // Polls up to 200 times at 25 ms, about five seconds, before failing.
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                // Takes the first showing JDialog, so no other dialog may be visible at the same
                // time.
                if (w instanceof JDialog && w.isShowing()) return (JDialog) w;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("no dialog shown");
    }

    private void close(JDialog d) throws Exception {
        // Sends a window-closing event on the event thread, the same path as the title-bar close
        // button.
        SwingUtilities.invokeAndWait(() -> d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING)));
        // A thread still alive after five seconds means the blocked dialog call never returned.
        caller.join(5000);
        assertFalse(caller.isAlive());
    }

    private static void click(AbstractButton b) throws Exception {
        SwingUtilities.invokeAndWait(b::doClick);
    }

    private static AbstractButton button(Container c, String label) {
        // Matches the exact current label, so once a click relabels a button, a search by its old
        // label no longer finds it.
        return find(c, AbstractButton.class, b -> label.equals(b.getText()));
    }

    private static String text(Container c) {
        return find(c, JTextArea.class, a -> true).getText();
    }

    private static <T> T find(Container c, Class<T> type, Predicate<T> match) {
        for (Component k : c.getComponents()) {
            // Each child is tested before its subtree is searched, giving a depth-first match in
            // component order, or null if none matches.
            if (type.isInstance(k) && match.test(type.cast(k))) return type.cast(k);
            T t = k instanceof Container ? find((Container) k, type, match) : null;
            if (t != null) return t;
        }
        return null;
    }
}
