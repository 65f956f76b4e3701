/*
 * Describes one log connector: a numeric id, a string id, an implementing class name, a level,
 * enable and system-defined flags, a free-form property map, and per-key data type and default
 * value tables. AppLogConfig reads the enable flag, level and numeric id when the connector is
 * added, and merges external properties in through addProperty. toXMLString writes the connector
 * and its properties as XML.
 */
package com.talvevik.sprinkler.core.config;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public final class LogConnectorConfig implements Serializable {
	
	private static final long serialVersionUID = 396337030669248345L;

	/**
	 * Defaults to false and the constructor does not set it, so a connector stays disabled until
	 * setEnable(true), which must happen before AppLogConfig.addConnector for it to count.
	 */
	private boolean enable;   

	private final String className;   
	
	private final String id;

	/**
	 * Serves as the key in AppLogConfig's map of allowed connectors.
	 */
	private final int cid;
	
	private int logLevel;
		
	private boolean isSystemDefined;
	
	/**
	 * Neither type table is written by toXMLString.
	 */
	private HashMap<String, String> datatype = new HashMap<>(4);

	private HashMap<String,String> dataTypeDefaultValue = new HashMap<>(4);

	private String name;
	
	private final HashMap<String, Object> properties;

	/**
	 * Starts as true; only setModified changes it.
	 */
	private boolean isModified = true;
	
	/**
	 * The Integer arguments are unboxed, so a null there throws NullPointerException; the name is
	 * not set here and toXMLString writes "null" until setName is called.
	 */
	public LogConnectorConfig(Integer _cid, String _id, String _className, Integer _logLevel, boolean _isSystemDefined) {
		this.cid = _cid;
		this.id = _id;
		this.className = _className;
		this.properties = new HashMap<>();
		this.logLevel = _logLevel;
		this.isSystemDefined = _isSystemDefined;
		
	}
	
	public void addProperty(String _name, Object _value) {

		properties.put(_name, _value);
	}
	
	public Object getProperty(String _name) {

		return properties.get(_name);
	}		
	
	public void addDataType(String _key, String _value) {

		datatype.put(_key, _value);
	}
	
	public String getDataType(String _key) {

		return datatype.get(_key);
	}
	
	public void addDataTypeDefaultValue(String _key, String _value) {

		dataTypeDefaultValue.put(_key, _value);
	}
	
	public String getDataTypeDefaultValue(String _key) {

		return dataTypeDefaultValue.get(_key);
	}
	
	public String getClassName() {

		return className;
	}
	
	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public int getConnectorId() {
		return cid;
	}
	
	public String getId() {
		return id;
	}
	
	public String getName() {
		return name;
	}
	
	@Override
	public String toString() {
		return id;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	
	public String toXMLString() {
		StringBuilder buf = new StringBuilder();
	
		buf.append("<connector");
		buf.append(" cid=\"");
		buf.append(this.cid);
		buf.append("\" logLevel=\"");
		buf.append(this.logLevel);
		buf.append("\">\n");
		
		buf.append("<name enable=\"").append(this.enable)
		.append("\" class=\"").append(this.className)
		.append("\" ").append(" id=\"").append(this.id).append("\" isSystemDefined=\"").append(this.isSystemDefined).append("\">");
		buf.append(this.name);
		buf.append("</name>\n");
		
		buf.append("<map>\n");
		
		// Attributes come out in HashMap iteration order, and their values are written through
		// toString.
		for (Map.Entry<String, Object> entry : properties.entrySet() ) {	        
		    
	        buf.append("<attribute name=\"");
			buf.append(entry.getKey());
			
			buf.append("\">");
			buf.append(entry.getValue());
			
			buf.append("</attribute>\n");	        
		}
		
		buf.append("</map>\n");
		
		buf.append("</connector>\n");
		
		return(buf.toString());
	}

	public int getLevel() {
		return logLevel;
	}

	public void setLevel(int level) {
		this.logLevel = level;
	}

	public boolean isModified() {
		return isModified;
	}

	public void setModified(boolean isModified) {
		this.isModified = isModified;
	}
	
	public boolean isSystemDefined() {
		return isSystemDefined;
	}

	public void setSystemDefined(boolean isSystemDefined) {
		this.isSystemDefined = isSystemDefined;
	}

}
