package com.talvevik.sprinkler.connectors;

import com.talvevik.sprinkler.core.config.LogConnectorConfig;
import com.talvevik.sprinkler.core.model.LogEvent;

/** Abstract Connector Class..
 *  All Connectors should Extend this Class
 */
public abstract class AbstractConnector {

    /**
     * Null until init succeeds; checkWriteLog reads it, so calling writeLog before init fails with
     * a NullPointerException.
     */
    private LogConnectorConfig connectorConfig;

    /** Init the Connector Object
     * @param _config */
    public final void init(LogConnectorConfig _config) throws Exception{

        // Rejecting null here means prepareConnector always runs with a config set.
        if( _config == null){
            throw new Exception( "Unable to initialize the connector.. Invalid Configuration");
        }
        connectorConfig = _config;
        // The config is stored before prepareConnector runs, because subclasses read their
        // properties through getConnectorConfig.
        this.prepareConnector();

    }

    /** Init the Actual Connector Object
     * @throws Exception */
    public abstract void prepareConnector() throws Exception;


    /** *This is the Actual method to write the log information on Appropriate Location.
     * @param logEvent */
    public abstract void writeLog(LogEvent logEvent);

    /** Shutdown the Connector */
    public abstract void shutdownConnector();

    /** Add the element inside the Map
     * @param key
     * @param value */
    public abstract void addInMap( String key, Object value );

    /** Remove the Object From the Map
     * @param key */
    public abstract void removeFromMap( String key );

    /** Check If the Object In the Map
     * @param key
     * @return */
    public abstract boolean checkExistInMap( String key );

    /** Get The Element from the Map
     * @param key
     * @return */
    public abstract Object getFromMap(String key);



    /** Check if the Log Event needs to be Notified Logger or Not
     * @param logEvent
     * @return */
    public boolean checkWriteLog( LogEvent logEvent ){

        //if connection order is less than global level.. than it should not notify Loggers..
        int connectorOrder = logEvent.getLogAlarm().getConnectionOrder( this.connectorConfig.getConnectorId() );
        // An event is written only when its order for this connector id is at or above the
        // configured level; with level 3, order 3 writes and order 2 does not.
        if( connectorOrder >= this.connectorConfig.getLevel() )   return true;
        else return false;
    }

    public LogConnectorConfig getConnectorConfig() {
        return connectorConfig;
    }

    /**
     * Replacing the config after init affects checkWriteLog but does not rebuild anything
     * prepareConnector set up.
     */
    public void setConnectorConfig( LogConnectorConfig connectorConfig ) {
        this.connectorConfig = connectorConfig;
    }
}
