package com.quabetra.exception;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Represents the program stack. 
 * This stack can be visualized to the user to demonstrate an exception's stack trace in a friendly manner.
 * 
 */
public class ProgramStack {
    
    private boolean details;
    private String trace;
    private String[] stack;

    /** 
     * Creates new ProgramStack using the trace and String[] array stack of trace elements.
     * 
     * @param trace message describing the error
     * @param stack lines of the stack trace, may be null
     */
    public ProgramStack(String trace, String[] stack) {
        this.trace = trace;
        this.stack = stack;
    }
    
    /**
     * Creates new ProgramStack using specified Exception.
     * 
     * @param exception Exception that provides the trace and stack to display. 
     */
    public ProgramStack(Exception exception) {
        this( (Throwable) exception );
    }
    
    /**
     * Creates a new ProgramStack using specified Throwable object.
     * 
     * @param throwable Throwable object that provides the trace and stack to display. 
     */
    public ProgramStack(Throwable throwable) {
        
        // A null throwable is replaced so a dialog can still show a placeholder message.
        if(throwable==null){
            throwable = new Exception("Could not determine err: Probably a null pointer.");
        }
        
        StackTraceElement[] traces = throwable.getStackTrace();
        String[] stack = new String[traces.length];

        for (int i = 0; i < traces.length; i++) {
            // Each frame becomes class.method(line), such as "com.x.Foo.run(42)". The file name is
            // dropped, and the line is negative when unknown.
            stack[i] = traces[i].getClassName() + "." + traces[i].getMethodName() + "(" + traces[i].getLineNumber() + ")";
        }

        // Building a stack also prints the throwable to stderr.
        throwable.printStackTrace();
        trace = throwable.getMessage();
        this.stack = stack;
    }
    
    public void visualize(JFrame owner, String tip) {
        visualize(owner, tip, false);
    }
    
    public void visualize(JFrame owner, String tip, boolean close) {
        // Each call builds a fresh panel, so tips do not pile up across calls.
        new ProgramErr(trace, stack).visualize(owner, tip, close);
    }
    
    public void visualize(JDialog owner, String tip) {
        visualize(owner, tip, false);
    }
    
    public void visualize(JDialog owner, String tip, boolean close) {
        new ProgramErr(trace, stack).visualize(owner, tip, close);
    }
    
    public void visualize(JFrame owner) {
        visualize(owner, null);
    }
}
