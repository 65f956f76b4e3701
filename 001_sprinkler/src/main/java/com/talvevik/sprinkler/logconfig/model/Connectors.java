/*
 * Carries one connector of a log configuration as JSON, with its attributes as a list of
 * LogConnectorProperties; AppLogConfig.toEntity copies each field onto an ArtLogConnector.
 */
package com.talvevik.sprinkler.logconfig.model;

import java.util.List;

/**
 * JSON bean of one connector: attributeId is the row id, id the connector's text id.
 */
public class Connectors {

	/**
	 * The connector's row id, copied into ArtLogConnector.connectorId.
	 */
	private String attributeId;
	private Integer cid;
	private String id;
	/**
	 * Copied into ArtLogConnector.connectorName.
	 */
	private String name;
	private String className;
	/**
	 * A primitive, so a JSON document without enabled leaves it false.
	 */
	private boolean enabled;
	private Integer logLevel;
	/**
	 * Boxed, so it can be null, which then prints as null in the connector XML.
	 */
	private Boolean systemDefined;
	/**
	 * Must be non-null when toEntity runs, since it is iterated without a check; an empty list
	 * gives a connector with no attributes.
	 */
	private List<LogConnectorProperties> logConnectorProperties;

	public String getAttributeId() {
		return attributeId;
	}

	public void setAttributeId(String attributeId) {
		this.attributeId = attributeId;
	}

	public Integer getCid() {
		return cid;
	}

	public void setCid(Integer cid) {
		this.cid = cid;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public Integer getLogLevel() {
		return logLevel;
	}

	public void setLogLevel(Integer logLevel) {
		this.logLevel = logLevel;
	}

	public Boolean getSystemDefined() {
		return systemDefined;
	}

	public void setSystemDefined(Boolean systemDefined) {
		this.systemDefined = systemDefined;
	}

	public List<LogConnectorProperties> getLogConnectorProperties() {
		return logConnectorProperties;
	}

	public void setLogConnectorProperties(List<LogConnectorProperties> logConnectorProperties) {
		this.logConnectorProperties = logConnectorProperties;
	}
}
