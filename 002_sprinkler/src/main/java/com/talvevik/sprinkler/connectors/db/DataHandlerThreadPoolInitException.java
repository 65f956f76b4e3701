package com.talvevik.sprinkler.connectors.db;

/** General purpose exception to be used by the DataHandlerThreadPool Class or its members
 */
public class DataHandlerThreadPoolInitException extends Exception {

    private static final long serialVersionUID = -2544176032944513082L;

    /** crt a default instance with predefined message */
    public DataHandlerThreadPoolInitException() {

        // Every constructor prefixes the same fixed text, so messages always start with the
        // init-failure wording.
        super("Unable to Initialize DataHandler Thread Pool.");
    }

    /** crt an instance with a predefined message + a suppled one
     * @param _msg */
    public DataHandlerThreadPoolInitException(String _msg) {
        super("Unable to Initialize DataHandler Thread Pool.. " + _msg);
    }



    /** creates a default instance with a predefined message + underlying throwable obj info as is
     * @param t */
    public DataHandlerThreadPoolInitException( Throwable t) {
        // Keeps the original throwable as the cause, so its stack trace is preserved.
        super( "Unable to Initialize DataHandler Thread Pool.", t);
    }

    /** creates an instance with a predefined message + a suppled one + underlying throwable obj info as is
     * @param _msg
     * @param t */
    public DataHandlerThreadPoolInitException(String _msg, Throwable t) {
        super( "Unable to Initialize DataHandler Thread Pool.. " + _msg, t);
    }

}
