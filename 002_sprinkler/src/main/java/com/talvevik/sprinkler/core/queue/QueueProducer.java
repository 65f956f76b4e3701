package com.talvevik.sprinkler.core.queue;

import com.talvevik.sprinkler.core.model.LogEvent;

import java.lang.ref.SoftReference;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Produces task or event in queue for consumer listens on queue.
 */
public final class QueueProducer {
    
    private final BlockingQueue queue;
    private final AtomicLong runningNumber;
    private final int queueType;
    private long currentNanoTime;


    public QueueProducer(BlockingQueue loggingQueue , int qType, int qSize) {
        runningNumber= new AtomicLong();
        this.queue = loggingQueue;
        this.queueType = qType;
        createTimerForRunningNumber();
    }

    /**
     * Send event in queue for processing
     *
     * For all queue type default is drop policy
     *
     * @param logEvent log event to be processed
     * @return sent status true for success
     */
    public boolean produceLog(LogEvent logEvent){
        boolean status = false;
        try {
            // The offer waits up to 3 seconds for space. If the queue is still full, the event is
            // dropped and false is returned.
            int timeout = 3;
            // Verifies configured event level and connector entry level
            if(logEvent.getEventSeverity() >= logEvent.getLogConfig().getMinConnectorSeverity()){
                logEvent.setEventId(getNextEventId(logEvent.getRuntimeLogInfo().getCustomerId()));
                if(queueType == 1 || queueType == 2){
                    // Types 1 and 2 wrap events, which lets the GC reclaim queued events under
                    // memory pressure.
                    status = queue.offer(new SoftReference(logEvent),timeout,TimeUnit.SECONDS);
                }else{
                    status = queue.offer(logEvent,timeout,TimeUnit.SECONDS);
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * Generates event id by adding customer id to the running number
     * @return event id
     */
    private long getNextEventId(final int customerId) {
        // Ids are not unique across customers. For example, customer 5 with running number 100 and
        // customer 6 with 99 both produce 105.
        return customerId + runningNumber.getAndIncrement();
    }

    /**
     * Creates time for auto re-set running number after certain time-interval
     * to avoid overflow.
     */
    private void createTimerForRunningNumber() {
        currentNanoTime = System.nanoTime();
        // The counter starts at the current nanoTime, not at zero.
        runningNumber.set(currentNanoTime);
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                currentNanoTime = System.nanoTime();
                runningNumber.set(currentNanoTime);
            }
            
        };
        // This is a daemon timer, so it does not keep the JVM alive. It resets the counter now and
        // then every 900000 ms.
        Timer timer = new Timer(true);
        timer.schedule(task, new Date(), 900000L); // every 15 minutes
    }
}
