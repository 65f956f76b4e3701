package com.talvevik.sprinkler.core.queue;

/**
 * Identifies QueueManager is interested in consumer class properties/information or not
 */
public interface QueueConsumerIdentifierInterface {

    /**
     * Entry point to stop consumer queue
     * Sprinkler event consumer should immediately stop processing. Clean up
     * must be part of destructor.
     */
    public void stopConsumerQueue();

    /**
     * To stop and release resouces connectors are using.
     */
    public void shutdownConnectors();
}
