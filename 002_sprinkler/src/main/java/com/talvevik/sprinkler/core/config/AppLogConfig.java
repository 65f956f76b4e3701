/*
 * Holds the parsed logging configuration: one LogProperties object for global settings and the
 * connector definitions, kept by name, in add order, and by connector id for enabled ones.
 * addConnector records each connector, keeps the level of enabled ones for getMinConnectorSeverity
 * and copies in external properties from the system connector entry whose name matches.
 * setSystemConnnectorExternalProerties has to run before addConnector, because only the list
 * present at that moment is scanned. toXMLString writes the settings and connectors back out as
 * XML.
 */
package com.talvevik.sprinkler.core.config;

import com.talvevik.sprinkler.core.model.SystemConnectorProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class AppLogConfig implements Serializable {
	
	private static final long serialVersionUID = -9105685663173581249L;

	/**
	 * Created empty in the constructor and never replaced; callers fill it through the getter.
	 */
	private final LogProperties logginProperties;
	
	/**
	 * A second addConnector with the same name replaces the entry here while connectorArray keeps
	 * both, so getConnectorSize counts distinct names but toXMLString writes every added
	 * connector.
	 */
	private final HashMap<String, LogConnectorConfig> connectors;
	
	private final ArrayList<LogConnectorConfig> connectorArray;

	/**
	 * Holds only connectors that were enabled when added, keyed by connector id; re-putting an
	 * existing id keeps its first position.
	 */
	private final LinkedHashMap<Integer, LogConnectorConfig> mapConnectorsAllowed;

	/**
	 * -1 means the severity list has not been sorted yet.
	 */
	private int minConnectorsSeverity;

	/**
	 * Levels are captured at add time, so later setEnable or setLevel calls on a connector are not
	 * reflected here.
	 */
	private final ArrayList<Integer> lstConnectorSeverity;
	
	private ArrayList<SystemConnectorProperties> lstSysConProp;

	public AppLogConfig() {
		this.logginProperties = new LogProperties();
		this.connectors = new HashMap<>();
		this.connectorArray = new ArrayList<>();
		this.mapConnectorsAllowed = new LinkedHashMap<>();
		this.minConnectorsSeverity = -1;
		this.lstConnectorSeverity = new ArrayList<>();
		lstSysConProp = new ArrayList<>();
		
	}
	
	/**
	 * Stores the given list itself rather than a copy.
	 */
	public void setSystemConnnectorExternalProerties(ArrayList<SystemConnectorProperties> _lstSysConProp) {
		this.lstSysConProp = _lstSysConProp;
	}
	
	public void addConnector(String _name, LogConnectorConfig _connector) {
		
		connectors.put(_name, _connector);
		
		connectorArray.add(_connector);
		
		if (_connector.isEnable())
			lstConnectorSeverity.add(_connector.getLevel());

		// The name match ignores case, and only the first matching entry is merged because of the
		// break.
		for (SystemConnectorProperties sysConProp : lstSysConProp) {
			if (!_name.equalsIgnoreCase(sysConProp.getConnectorName()))
				continue;
			for (Map.Entry<String, Object> set : sysConProp.getExternalProperties(_name).entrySet())
				_connector.addProperty(set.getKey(), set.getValue());
			
			break;
		}

		// Example: an enabled connector with id 3 is put under 3; a disabled one with id 3 removes
		// any entry already stored under 3.
		updateConnectorAllowed(_connector.getConnectorId(), _connector);
	}
	
	private void updateConnectorAllowed(final int _connectorid, final LogConnectorConfig _connector) {
		if (mapConnectorsAllowed.containsKey(_connectorid))
			if (!_connector.isEnable())
				mapConnectorsAllowed.remove(_connectorid);
			else
				mapConnectorsAllowed.put(_connectorid, _connector);
		else
			if (_connector.isEnable())
				mapConnectorsAllowed.put(_connectorid, _connector);

		
	}
	
	public LogConnectorConfig getConnector(String _name) {
		return connectors.get(_name);
	}
	
	public LogProperties getLogginProperties() {
		return logginProperties;
	}
	
	public LinkedHashMap<Integer, LogConnectorConfig> getAllowedConnectors() {
		return mapConnectorsAllowed;
	}
	
	public int getConnectorSize () {
		return connectors.size();
	}
	
	/**
	 * Only the first call sorts, ascending; every call then reads index 0. Example: levels 4, 2, 5
	 * sort to 2, 4, 5 and 2 is returned. With no enabled connectors, get(0) throws
	 * IndexOutOfBoundsException.
	 */
	public int getMinConnectorSeverity () {
		if (minConnectorsSeverity == -1){
			Collections.sort(lstConnectorSeverity, new Comparator<Integer>(){
				public int compare(final Integer i1,final Integer i2){
					if(i1>i2)
						return 1;
					else if(i1==i2)
						return 0;
					else if(i1<i2)
						return -1;
					return 0;
				}
			});
		}
		
		
		minConnectorsSeverity = lstConnectorSeverity.get(0);
		return minConnectorsSeverity;
	}
	
	public String toXMLString() {
 
		StringBuilder buf = new StringBuilder();
		
		buf.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		buf.append("<AppLogConfig>\n");
	
		buf.append("<LoggingProperties>\n");
		buf.append(logginProperties.toXMLString());
		buf.append("</LoggingProperties>\n");
		buf.append("<connectors>\n");
		// Connectors are written in add order, including ones that are disabled or share a name.
		for ( int x = 0; x < connectorArray.size(); x++) {			
			buf.append(connectorArray.get(x).toXMLString());
		}			
		buf.append("</connectors>\n");
		buf.append("</AppLogConfig>\n");
		return(buf.toString());
	}
}
