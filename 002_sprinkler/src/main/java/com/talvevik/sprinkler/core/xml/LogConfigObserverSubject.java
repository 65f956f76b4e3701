package com.talvevik.sprinkler.core.xml;

import com.talvevik.sprinkler.core.config.AppLogConfig;
import com.talvevik.sprinkler.core.model.AppAlarms;

/**
 * Subject for notifying file change to observer.
 */
public interface LogConfigObserverSubject  {

    /**
     * Adds log configuration observer
     * @param obj observer object
     */
    public void register(LogConfigObserver obj);

    /**
     * Removes log configuration observer
     * @param obj observer object
     */
    public void unregister(LogConfigObserver obj);

    /**
     * Notify about log configuration change to observer.
     */
    public void notifyObservers();

    /**
     * Return application log alaram
     *
     * @return application log alarms
     */
    public AppAlarms getLogAlarms();

    /**
     * Gets current application configuration
     *
     * @param obj observer object
     * @return current application log configuration
     */
    public AppLogConfig getUpdateConfig(LogConfigObserver obj);

}
