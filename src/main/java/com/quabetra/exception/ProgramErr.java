/*
 * Shows an error in a Swing dialog. The panel holds a wrapped, read-only message area and is set
 * as the message of a JOptionPane whose two option buttons are Report and Details. Details swaps
 * the pane's message between this panel and a panel with the trace and stack lines, and the
 * details flag tracks which one is shown. Report copies that stack text to the system clipboard.
 * The visualize methods build a dialog from the pane, titled with the trace, show it, and dispose
 * it once it is hidden.
 */
package com.quabetra.exception;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ProgramErr extends javax.swing.JPanel{

    /**
     * False while the message panel is shown and true while the stack panel is, so each Details
     * click flips it.
     */
    private boolean details;
    /**
     * Kept for the dialog title; the stack text also starts with it.
     */
    private String trace;

    private JTextArea detailsArea;
    private JButton detailsButton;
    private JPanel detailsPanel;
    private JScrollPane detailsScroll;
    private JTextArea messageArea;
    private JOptionPane messagePane;
    private JScrollPane messageScroll;
    private JButton reportButton;

    /** Creates new error panel for the given trace and stack. */
    public ProgramErr(String trace, String[] stack) {
        this.trace = trace;
        initComponents();
        messagePane.setMessage(this);
        // Must follow initComponents, which creates detailsArea.
        detailsArea.setText(stackText(trace, stack));
    }

    /**
     * Example: trace "Boom" and stack {"a.B.c(12)"} give "Boom  \n\na.B.c(12)  \n". A null stack
     * leaves only the trace and the blank line, and a null trace prints as "null".
     */
    private String stackText(String trace, String[] stack) {
        StringBuffer s = new StringBuffer();
        s.append(trace + "  \n");
        s.append("\n");
        if (stack != null) {
            for (int i = 0; i < stack.length; i++) s.append(stack[i] + "  \n");
        }

        return s.toString();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        reportButton = new JButton();

        detailsButton = new JButton();

        detailsPanel = new JPanel();

        detailsScroll = new JScrollPane();

        detailsArea = new JTextArea();

        messagePane = new JOptionPane();

        messageScroll = new JScrollPane();

        messageArea = new JTextArea();

        reportButton.setText("Report");

        reportButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {

                reportButtonActionPerformed(evt);
            }
        });

        detailsButton.setText("Details");

        detailsButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {

                detailsButtonActionPerformed(evt);
            }
        });

        detailsPanel.setLayout(new GridLayout(1, 0));

        detailsArea.setBackground(new Color(247, 218, 135));

        detailsArea.setColumns(20);

        detailsArea.setEditable(false);

        detailsArea.setLineWrap(true);

        detailsArea.setRows(5);

        detailsArea.setWrapStyleWord(true);

        detailsScroll.setViewportView(detailsArea);

        detailsPanel.add(detailsScroll);

        messagePane.setMessage(this);

        messagePane.setOptionType(JOptionPane.YES_NO_OPTION);

        // The pane is bounded between 300 by 90 and 600 by 400 pixels, and prefers 350 by 200.
        messagePane.setMaximumSize(new Dimension(600, 400));

        messagePane.setMinimumSize(new Dimension(300, 90));

        // Passing components as options puts these two buttons in the button row. Their listeners,
        // added above, handle clicks, and neither one closes the dialog.
        messagePane.setOptions(new JButton[] {reportButton, detailsButton});

        messagePane.setPreferredSize(new Dimension(350, 200));

        messageArea.setBackground(new Color(247, 218, 135));

        messageArea.setColumns(20);

        messageArea.setEditable(false);

        messageArea.setForeground(new Color(1, 1, 1));

        messageArea.setLineWrap(true);

        messageArea.setRows(5);

        messageArea.setText("Program encountered an error!");

        messageArea.setWrapStyleWord(true);

        messageScroll.setViewportView(messageArea);

        GroupLayout layout = new GroupLayout(this);

        setLayout(layout);

        // The message area prefers 314 pixels and can grow without limit.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(messageScroll, GroupLayout.DEFAULT_SIZE, 314, Short.MAX_VALUE).addContainerGap()));

        // Vertically the message area prefers 109 pixels and can likewise grow.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(messageScroll, GroupLayout.DEFAULT_SIZE, 109, Short.MAX_VALUE).addContainerGap()));
    }


    /** Puts the Details text on the system clipboard, for a bug report or a mail. */
    private void reportButtonActionPerformed(ActionEvent evt) {
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(detailsArea.getText()), null);
        // Nothing resets the label, so it stays "Copied" for the panel's lifetime.
        reportButton.setText("Copied");
    }

    /**
     * The first click shows the stack panel and relabels the button Hide; the next click restores
     * this panel and the Details label.
     */
    private void detailsButtonActionPerformed(ActionEvent evt) {
        if (!details) {
            messagePane.setMessage(detailsPanel);
            detailsButton.setText("Hide");
            details = true;
        } else {
            messagePane.setMessage(this);
            detailsButton.setText("Details");
            details = false;
        }
        messagePane.repaint();
        repaint();
    }

    public void visualize(JFrame owner, String tip, boolean close) {
        // The frame-owned dialog only serves as owner of the dialog actually shown. With close
        // set, this dialog is what gets disposed, not the frame; it is disposed here either way.
        JDialog d = messagePane.createDialog(owner, trace);
        visualize(d, tip, close);
        d.dispose();
    }

    public void visualize(final JDialog owner, String tip, boolean close) {
        // The tip is appended to whatever the message area already holds, so a second call on the
        // same panel adds a second TIP block. A null or empty tip adds nothing.
        if (tip != null && !tip.equals("")) messageArea.setText(messageArea.getText() + "\n\n" + "TIP\n" + "-----\n" + tip);

        JDialog d = messagePane.createDialog(owner, trace);
        d.setLocationRelativeTo(owner);
        // A dialog from createDialog is modal, so this call returns only after the user closes it.
        d.setVisible(true);

        // With close set, the owner is disposed together with this dialog. The listener is
        // attached only after the modal wait has ended.
        if (close) {
            d.addWindowListener(new WindowAdapter() {

                @Override
                public void windowClosed(WindowEvent e) {
                    super.windowClosed(e);
                    owner.dispose();
                }
            });
        }
        // Closing only hides the dialog; disposing it delivers windowClosed to the listener above.
        d.dispose();
    }

    /**
     * Shows the dialog with no tip and leaves the frame open.
     */
    public void visualize(JFrame owner) {
        visualize(owner, null, false);
    }


}
