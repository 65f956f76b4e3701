package com.talvevik.sprinkler.connectors.db;

import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/** This class is responsible to handle or pool of Threads to write the data in batch..
 * One worker thread is created per prepared statement.
 */
public final class DataHandlerThreadPool {

    private final DataHandlerWorkerThread[]  dataHandlers;
    private final int batchMaxSize;
    private final ArrayList<PreparedStatement> psStatements;

    private final ReentrantLock   dataManagerLock;
    private final Condition handlerState;

    // pool should be handled in round robin manner..
    private int poolCurrentIndex = 0;

    // worker thread timeout..
    private final int threadTimeout;

    /** Creates the pool; one worker thread per prepared statement.
     * @param _batchMaxSize
     * @param _psStatements
     * @param threadTimeout
     * @throws DataHandlerThreadPoolInitException */
    public DataHandlerThreadPool(final int _batchMaxSize, final ArrayList<PreparedStatement> _psStatements, int threadTimeout) throws DataHandlerThreadPoolInitException
    {
        // Only negative values fall back to BATCH_MIN_SIZE; a zero is kept as is.
        this.batchMaxSize = (_batchMaxSize < 0)? DataHandlerWorkerThread.BATCH_MIN_SIZE : _batchMaxSize;
        // A zero or negative timeout falls back to THREAD_TIMEOUT seconds.
        this.threadTimeout = (threadTimeout <=0)? DataHandlerWorkerThread.THREAD_TIMEOUT: threadTimeout;

        // Each worker needs its own statement, so an empty list leaves no workers.
        if( _psStatements.size() < 1 ){

            throw new DataHandlerThreadPoolInitException("INVALID (null or Zero) PreparedStatements Array");
        }
        this.psStatements = _psStatements;
        this.dataHandlers = new DataHandlerWorkerThread[ this.psStatements.size() ];
        this.dataManagerLock = new ReentrantLock();
        this.handlerState = this.dataManagerLock.newCondition();
    }

    public int getBatchMaxSize(){ return this.batchMaxSize; }

    /** ..
     * @return the prepare statements array ..
     */
    public ArrayList<PreparedStatement> getPrepareStatementsArray(){ return this.psStatements; }

    /** this is used to init the Pool as well as all the DataHandlerThread(s) inside it
     * @throws WorkerThreadInitException *
     */
    public void init() throws WorkerThreadInitException{

        for( int i = 0; i < this.dataHandlers.length; i++ ){
            // The worker at index i always gets the statement at index i, so the two arrays must
            // have the same length.
            this.dataHandlers[i] = new DataHandlerWorkerThread(this.threadTimeout, this.getBatchMaxSize(), this.psStatements.get(i), this );
            this.dataHandlers[i].start();
        }
    }

    /** Returns the data Handler Object to process the data...
     * @return The DataHandler Object Reference to process the data..
     */
    public DataHandlerWorkerThread getWorkerThread(){

        DataHandlerWorkerThread dataHandler = null;

        //this method will always get and return the handler to process..
        //if any handler is not free to process the call, it will execute the wait till the handler is not released or
        //busy to process

        while( true ){

            // The loop only ends once a free handler is found; if every handler stays busy, the
            // caller blocks indefinitely.
            dataHandler = this.getDataHandlerInRoundRobin();
            if ( dataHandler != null ) {

                //set the busy flag associated with handler...
                dataHandler.setBusy();
                break;

            }
            else {

                //lock the current object and wait for thread to inform the completion on process.
                this.dataManagerLock.lock();
                try
                {
                    // The bounded wait makes the loop scan again even if no worker signals, for
                    // example when a signal arrives before this await.
                    this.handlerState.await(DataHandlerWorkerThread.THREAD_TIMEOUT, TimeUnit.SECONDS);

                }
                catch( InterruptedException e)
                {

                    e.printStackTrace();

                }
                catch ( Exception ee )
                {

                    ee.printStackTrace();

                }
                finally
                {

                    this.dataManagerLock.unlock();
                }

            }



        }

        return dataHandler;
    }

    /** ..
     * @return should return the free Datahandler Thread Reference in Round Robin order */
    private DataHandlerWorkerThread getDataHandlerInRoundRobin(){

        //cycle all the threads .. (pool size) .. and return the first found free Handler..
        //synchronization is not required ..only one thread will be able to update the Pool Index at any point of time..
        DataHandlerWorkerThread dataHandler = null;
        for( int i = 0; i < this.dataHandlers.length; i++ ){

            // The scan starts wherever the last call stopped, so load spreads across handlers; it
            // relies on the caller's synchronization to keep the index consistent.
            dataHandler = this.dataHandlers[this.poolCurrentIndex];

            //increase the pointer
            this.poolCurrentIndex++;

            //if ending of the pool index then reset it to start its value..
            if( this.poolCurrentIndex >= this.dataHandlers.length ) this.poolCurrentIndex = 0;

            // This check is made without the worker's lock, so the flag can change right after it
            // is read.
            if( dataHandler.isFree() ) return dataHandler;

        }

        //if reached here .. means there are no free thread in processing...
        return null;
    }


    /** Notify the Handler to Synchronize updates ..
     * @param threadId */
    protected void notifyHandler( int threadId ){

        //this method should not send exception .. it might do nested exception ..
        this.dataManagerLock.lock();
        try
        {
            // Wakes one waiting getWorkerThread caller so it scans for a free handler again;
            // threadId is not used.
            this.handlerState.signal();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        // This unlock is outside a finally block, but signal only runs while the lock is held.
        this.dataManagerLock.unlock();
    }


    /** ..
     * @return the InfoLog Prefix String.. */
    private String getLogPrefix(){

        return new Date() + "|DH-TP|***.***.***|";
    }
}
