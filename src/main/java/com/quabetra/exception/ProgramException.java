/*
 * A checked exception that carries a ProgramStack, so a catcher can show the error in a dialog.
 * Each printStackTrace overload prints the standard trace to standard error, then shows the stack
 * dialog over the given frame or dialog.
 */
package com.quabetra.exception;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class ProgramException extends Exception{
    
    private ProgramStack programStack = null;
    private String msg;
    
    public ProgramException(String message, ProgramStack programStack) {
        super(message);
        msg = message;
        // When no stack is given, one is built from the message alone. The dialog then shows only
        // that text, and getMainFrameStack never returns null.
        this.programStack = ( programStack != null ? programStack : new ProgramStack(message, null) );
    }
    
    @Override
    public String getMessage(){
        return msg;
    }
    
    public ProgramStack getMainFrameStack(){
        return programStack;
    }
    
    public void printStackTrace(JDialog dialog, String tip){
        super.printStackTrace();
        programStack.visualize(dialog, tip, false);
    }
    
    public void printStackTrace(JDialog dialog, String tip, boolean close){
        super.printStackTrace();
        programStack.visualize(dialog, tip, close);
    }
    
    public void printStackTrace(JFrame frame, String tip){
        super.printStackTrace();
        programStack.visualize(frame, tip, false);
    }
    
    public void printStackTrace(JFrame frame, String tip, boolean close){
        super.printStackTrace();
        programStack.visualize(frame, tip, close);
    }

}
