/*
 * Opens a 400 by 300 frame, then triggers an index error and hands it, wrapped with a message and
 * a tip, to the error dialog shown over that frame.
 */
import javax.swing.JFrame;

import com.quabetra.exception.ProgramException;
import com.quabetra.exception.ProgramStack;

/** Shows a caught exception in the error dialog over the program's frame. */
public class ShowError {

    public static void main(String[] args) {
        JFrame frame = new JFrame("ShowError");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setSize(400, 300);
        frame.setVisible(true);
        try {
            readRow(7);
        } catch (Exception e) {
            new ProgramException("Could not read row 7", new ProgramStack(e)).printStackTrace(frame, "Check that the file has 7 rows.");
        }
    }

    private static String readRow(int row) {
        // The array holds one element, so row 7 throws ArrayIndexOutOfBoundsException, which main
        // catches.
        return new String[] {"header"}[row];
    }
}
