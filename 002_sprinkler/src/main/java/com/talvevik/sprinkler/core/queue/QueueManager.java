/*
 * Builds one blocking queue from the queue type and hands that same object to a QueueProducer and
 * a QueueConsumer. It starts the consumer on its own thread inside the constructor, so events
 * given to produceLog are taken off the queue once the manager exists. Types 0 and 1 get an array
 * queue bounded by qSize; type 2 gets a linked queue bounded only by Integer.MAX_VALUE.
 * stopConsumer asks the consumer loop to end and then shuts down its cached connectors.
 */
package com.talvevik.sprinkler.core.queue;

import com.talvevik.sprinkler.core.model.LogEvent;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Managed event queue selection and initiation.
 */
public class QueueManager {
    private final QueueConsumer qConsumer;
    private final QueueProducer qProducer;
    private Thread qConsumerThread;
    BlockingQueue queue;
    private final int DEFAULT_Q_CAPACITY = Integer.MAX_VALUE;

    public QueueManager(int qType, int qSize) {
        switch(qType){
            case 0:
                queue = new ArrayBlockingQueue<>(qSize);
                break;
            case 1:
                queue = new ArrayBlockingQueue<>(qSize);
                break;
            case 2:
                queue = new LinkedBlockingQueue<>(DEFAULT_Q_CAPACITY);
                break;
        }
        qProducer = new QueueProducer(queue,qType,qSize);
        qConsumer = new QueueConsumer(queue,qType);
        readyToConsumeItem();
    }


    public void produceLog(LogEvent logEvent){
        try {
            // Exceptions are printed and swallowed, and the producer's boolean result is not
            // passed back.
            qProducer.produceLog(logEvent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Log consumer ready to listen and consume log event from queue
     */
    private void readyToConsumeItem() {
        qConsumerThread = new Thread(qConsumer,"Sprinkler queue consumer");
        qConsumerThread.start();
    }
    

    /**
     * Signals Sprinkler to stop event consumer to read event
     */
    public void stopConsumer(){
        if(qConsumer != null){
            qConsumer.stopConsumerQueue();
        }
        qConsumer.shutdownConnectors();
    }

}
