package com.talvevik.sprinkler.connectors.db;

/** General purpose exception to be used by any class or its members
 */
public class WorkerThreadInitException extends Exception {

    /**
     * Every constructor prefixes the same fixed text describing a worker init failure.
     */
    private static final long serialVersionUID = 7740393916091676766L;

    /** crt a default instance with predefined message */
    public WorkerThreadInitException() {

        super("Unable to Initialize Worker Thread.");
    }

    /** crt an instance with a predefined message + a suppled one
     * @param _msg */
    public WorkerThreadInitException(String _msg) {
        // The supplied text is added after the fixed prefix; a null message would show as the word
        // null.
        super("Unable to Initialize Worker Thread.. " + _msg);
    }



    /** creates a default instance with a predefined message + underlying throwable obj info as is
     * @param t */
    public WorkerThreadInitException( Throwable t) {
        // Keeps the original throwable as the cause, so its stack trace is preserved.
        super( "Unable to Initialize Worker Thread.", t);
    }

    /** creates an instance with a predefined message + a suppled one + underlying throwable obj info as is
     * @param _msg
     * @param t */
    public WorkerThreadInitException(String _msg, Throwable t) {
        super( "Unable to Initialize Worker Thread.. " + _msg, t);
    }

}
