package com.talvevik.sprinkler.connectors.db;

import com.talvevik.sprinkler.core.model.AppAlarm;
import com.talvevik.sprinkler.core.model.LogEvent;
import com.talvevik.sprinkler.core.model.RuntimeLogInfo;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * DataHandlers ..
 * Each Handler is its own thread having its own prepared statement.
 * Handlers are selected by the pool in round robin manner.
 * The batch is executed when it is full or when the thread timeout elapses.
 */
public final class DataHandlerWorkerThread extends Thread {

    /**
     * Also used as the fallback batch size when a negative size is given.
     */
    public static final int BATCH_MIN_SIZE = 10;
	public static final int THREAD_TIMEOUT = 120;

    private final PreparedStatement psStatement;
    private int batchSize = 0;
    private int counter = 0;

    private final int batchMaxSize;
    private final int threadTimeOut;

    private final ReentrantLock   workerLock;
    private final Condition   dataState;

    // in-order to identify the DataHandlerWorkerThread (Unique Id)...
    private final int threadId;
    /**
     * This static counter is incremented without synchronization; ids start at 101 and rise with
     * each worker.
     */
    private static int threadIdCounter = 101;

    // Thread busy flag...
    private volatile boolean busyFlag = false;

    // Thread Synchronization Notification Sent to DataHandlerThreadPool Class Instance
    private final DataHandlerThreadPool threadPool;

    public DataHandlerWorkerThread(final int _batchMaxSize, final PreparedStatement _psStatement, final DataHandlerThreadPool _dataManager) throws WorkerThreadInitException
    {
        this( DataHandlerWorkerThread.THREAD_TIMEOUT, _batchMaxSize, _psStatement, _dataManager );
    }



    /** @param _threadTimeOut
     * @param _batchMaxSize
     * @param _psStatement
     * @param _dataManager
     * @throws WorkerThreadInitException
     */
    public DataHandlerWorkerThread(final int _threadTimeOut, final int _batchMaxSize, final PreparedStatement _psStatement, final DataHandlerThreadPool _dataManager) throws WorkerThreadInitException
    {
        // Negative values fall back to the defaults; a zero batch size is kept, so every add
        // reaches the signal threshold.
        this.batchMaxSize = (_batchMaxSize < 0)? DataHandlerWorkerThread.BATCH_MIN_SIZE: _batchMaxSize;
        this.threadTimeOut = (_threadTimeOut < 0)? DataHandlerWorkerThread.THREAD_TIMEOUT: _threadTimeOut;
        if( _psStatement == null ){

            throw new WorkerThreadInitException("INVALID (NULL) PreparedStatement.");
        }
        if( _dataManager == null  ){

            throw new WorkerThreadInitException("INVALID (NULL) DataHandlerThreadPool Reference.");
        }

        this.psStatement = _psStatement;
        this.threadPool = _dataManager;

        this.workerLock = new ReentrantLock();
		this.dataState = this.workerLock.newCondition();

		// Ids are unique only while workers are built from a single thread, as the pool's init
		// loop does.
		this.threadId = DataHandlerWorkerThread.threadIdCounter++;
    }


    /** mark the thread as busy..
     *
     */
    protected void setBusy(){

        this.workerLock.lock();
		this.busyFlag = true;
		this.workerLock.unlock();
    }


    /** copies the data into the worker thread, and if required to process the data than signal the data..
     * @param logEvent */
    public void addData( LogEvent logEvent ){
        this.workerLock.lock();
        // Busy is set before the statement is filled, so the pool does not hand this worker out
        // again mid-add.
        this.busyFlag = true;
        this.batchSize++;
        this.counter++;

        try{
            //add the execution information...
            this.addDataInPrepareStatement(logEvent);

            //if required to process ..signal the data..
            if( this.batchSize >= this.batchMaxSize )
            {
                // A full batch wakes run() early instead of waiting out the timeout; busy stays
                // true until run clears it.
                this.dataState.signal();
            }
            else
            {

                //not the signaling ready..
                //lets mark free the thread ..
                this.busyFlag = false;
            }
        }
        catch(Exception e){
            // A failed add is printed and the busy flag stays true until the next run cycle resets
            // it, yet batchSize still counts the event.
            System.err.println( e );
        }

        this.workerLock.unlock();
    }


    /** adds the log event to the prepared statement batch
     * @param event */
    private void addDataInPrepareStatement( LogEvent event ) throws SQLException{


        // add the parameters to process the record..
        AppAlarm alarm = event.getLogAlarm();
        // The parameter order below must match the column list in the insert SQL, from 1 to 13.
        RuntimeLogInfo runtime = event.getRuntimeLogInfo();

        //Statement parameters
        this.psStatement.setLong( 1,  event.getEventId() );
        this.psStatement.setString( 2, alarm.getAppName() );
        this.psStatement.setTimestamp( 3, new Timestamp(event.getEventDateTime().getTime()) );
        this.psStatement.setInt( 4, runtime.getCustomerId() );
        this.psStatement.setString( 5, runtime.getUserId() );
        this.psStatement.setString( 6, runtime.getUserIpAddress() );
        this.psStatement.setString( 7, alarm.getModuleName() );
        this.psStatement.setInt( 8, alarm.getId() );
        this.psStatement.setString( 9, runtime.getSeverityId() );
        this.psStatement.setString( 10, runtime.getClassName() );
        this.psStatement.setString( 11, runtime.getMethodName() );
        this.psStatement.setString( 12, event.getMessage() );
        this.psStatement.setString( 13, event.getStackTrace() );

        // update batch ..
        this.psStatement.addBatch();
    }


    /**
     * Reads the volatile flag without the lock.
     */
    public boolean isFree(){
        return !this.busyFlag;
    }

	/** need to make it synchronized..
	 * @return */
	public int getBatchSize(){

		return this.batchSize;
	}

	public int getThreadId(){

		return this.threadId;
	}

	public void run(){
        while(true){

			this.workerLock.lock();
			try{
                // Wakes on a full batch or on timeout; either way anything pending is flushed. A
                // batch that filled before this wait, while the signal had no waiter, is flushed
                // at once.
                if( this.batchSize == 0 || this.batchSize < this.batchMaxSize )
                    this.dataState.await(this.threadTimeOut, TimeUnit.SECONDS);

				//mark busy flag..
				this.busyFlag = true;
				if( this.batchSize >0 ){

					// commit batch..
                    this.psStatement.executeBatch();
					// Commit is needed because the connection's auto-commit is off.
					this.psStatement.getConnection().commit();

					// reset batch
					this.psStatement.clearBatch();

				}
			}
			catch( InterruptedException e)
			{

				// An interruption is printed and the loop continues, so interrupting this thread
				// does not stop it.
				e.printStackTrace();

			}
			catch ( Exception ee )
			{

				ee.printStackTrace();
				// the failed batch is dropped and its transaction rolled back, so the next batch
				// starts clean
				try{
					this.psStatement.clearBatch();
					this.psStatement.getConnection().rollback();
				}
				catch ( SQLException e ){
					e.printStackTrace();
				}

			}
			finally
			{

				//reset batch size ..
				this.batchSize = 0;

				//reset busy flag ..
				this.busyFlag = false;

				//notify to inform completion of task..
				this.threadPool.notifyHandler(this.getThreadId());

				// The finally block always resets the count and busy flag and notifies the pool,
				// even when executeBatch fails.
				this.workerLock.unlock();
			}
        }
    }

    /** return the InfoLog Prefix String.. */
    private String getLogPrefix(){

        return new Date().toString() + "|DH-WT|***[" + this.threadId + "]***";
    }
}
