package com.talvevik.sprinkler.core.xml;

/**
 * Scans Log configuration file on regular basis and re-applies changes if any
 */
public interface LogConfigObserver {

    /**
     * Called by subject when log configuration is changed
     */
    public void update();
    
    /**
     * This sets the subject whose configuration and alarms the observer reads.
     */
    public void setSubject(LogConfigObserverSubject obj);

}
