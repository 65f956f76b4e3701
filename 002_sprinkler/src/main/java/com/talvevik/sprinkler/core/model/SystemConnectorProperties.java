package com.talvevik.sprinkler.core.model;

import java.util.HashMap;

/**
 * Store event properties for system connector e.g. You can store log files information for file connector.
 */
public class SystemConnectorProperties {
    
    String connectorName;
    HashMap<String, Object> mapExternalProperties;
    
    /**
     * The map is stored as given, so later changes by the caller are visible here.
     */
    public SystemConnectorProperties(String _connectorName, HashMap<String, Object> _mapExternalProperties){
        this.connectorName = _connectorName;
        this.mapExternalProperties = _mapExternalProperties;
    }

    /**
     * Returns properties source/resources. e.g. File, FTP etc.
     * @param _connectorName connector name
     * @return hash map of name value pair
     */
    public HashMap<String, Object> getExternalProperties(String _connectorName) {
        // The argument is not used. The same map is returned whatever the connector name.
        return mapExternalProperties;
    }

    public String getConnectorName() {
        return connectorName;
    }
}
