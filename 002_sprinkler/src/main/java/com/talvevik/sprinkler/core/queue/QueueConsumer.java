package com.talvevik.sprinkler.core.queue;

import com.talvevik.sprinkler.connectors.AbstractConnector;
import com.talvevik.sprinkler.core.config.LogConnectorConfig;
import com.talvevik.sprinkler.core.model.LogEvent;

import java.lang.ref.SoftReference;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Consumer listens on event queue for new events When ever event added in
 * queue; this component will consume a and send to appropriate connector.
 */
public class QueueConsumer implements QueueConsumerIdentifierInterface, Runnable{

    private final int queueType;
    private final BlockingQueue loggingQueue;
    private final ConcurrentHashMap<Integer, AbstractConnector> mapConnector;
    /**
     * Volatile, so the consumer thread sees the stop request made from another thread.
     */
    volatile boolean isRunning;

    public QueueConsumer(BlockingQueue loggingQueue, int qType){
        mapConnector = new ConcurrentHashMap<>();
        isRunning = true;
        this.loggingQueue = loggingQueue;
        this.queueType = qType;
    }

    @Override
    public void run() {
        // take() blocks, so a stop request only takes effect after the next event arrives.
        while(isRunning){
            try{
                switch(queueType){
                    case 0:
                        consumeAlarm((LogEvent)loggingQueue.take());
                        break;
                    // Queue entries are wrapped in soft references
                    case 1:
                    case 2:
                        // Types 1 and 2 expect the SoftReference entries QueueProducer wraps.
                        LogEvent softAlarm = (LogEvent)((SoftReference)loggingQueue.take()).get();
                        if(softAlarm != null){
                            consumeAlarm(softAlarm);
                        }else{
                            // The referent is always null on this branch, so the message ends in
                            // "null".
                            System.out.println("Log event dropped due to low memory "+ softAlarm);
                        }
                        break;
                    default:
                        consumeAlarm((LogEvent)loggingQueue.take());
                }
            } catch (Exception e){
                System.err.println("Error in queue consumer "); e.printStackTrace();
            }
        }
        System.out.println("Sprinkler Queue consumer stopped");
    }

    /**
     * Processes received event
     * @param logEvent event to process
     */
    private void consumeAlarm(LogEvent logEvent) {
        try {
            final LinkedHashMap<Integer, LogConnectorConfig> mapAllowedConnectors = logEvent.getLogConfig().getAllowedConnectors();
            // Event data is formatted once, before any connector runs, and only when at least one
            // connector is allowed.
            if(mapAllowedConnectors.size() >0){
                logEvent.formatData();
            }
            // Get connectors from events and process them in log events order
            for (int i = 1; i <= logEvent.getLogAlarm().getConnectionOrderSize(); i++) {
                final LogConnectorConfig connectorConfig = mapAllowedConnectors.get(i);
                if(connectorConfig != null){
                    if(connectorConfig.isEnable()){
                        AbstractConnector connector;
                        // The cache is keyed by the loop index, while addInMap stores by connector
                        // id. These agree only when each config's id equals its key in the allowed
                        // map.
                        if(!mapConnector.containsKey(i)){
                            connector = addInMap(connectorConfig);
                        }else{
                            connector = mapConnector.get(i); // Already added; refresh its configuration
                            // A reused connector receives the latest config on every event, but
                            // init runs only once.
                            connector.setConnectorConfig(connectorConfig);
                        }
                        connector.writeLog(logEvent); 
                    }else{
                        System.err.println("Connector id " + i +" not found defined in log alaram id "+logEvent.getLogAlarm().getId());
                    }
                }
                
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Adds connector in hash map ready to re-use
     * @param _connectorConfig Connector configuration object
     */
    private AbstractConnector addInMap(LogConnectorConfig _connectorConfig) throws Exception{
        // This loads the class by name and calls its no-arg constructor. A missing class or
        // constructor throws, and consumeAlarm catches it.
        AbstractConnector connector =  (AbstractConnector) Class.forName(_connectorConfig.getClassName()).newInstance();
        connector.init(_connectorConfig); // Initilize for first time
        mapConnector.put(_connectorConfig.getConnectorId(), connector);
        return connector;
    }

    /**
     * Stops Sprinkler queue consumer
     */
    @Override
    public void stopConsumerQueue(){
        this.isRunning = false;
    }

    /**
     * Stop and release resources occupied by connectors.
     * shutdownConnector() of each connector will be called.
     */
    @Override
    public void shutdownConnectors() {
        // This shuts down every cached connector. Nothing is removed, so a second call shuts them
        // down again.
        Set<Map.Entry<Integer, AbstractConnector>> set = mapConnector.entrySet();
        Iterator<Map.Entry<Integer, AbstractConnector>> iterator = set.iterator();
        while(iterator.hasNext()){
            Map.Entry<Integer, AbstractConnector> entry = iterator.next();
            entry.getValue().shutdownConnector();
        }
    }
}
