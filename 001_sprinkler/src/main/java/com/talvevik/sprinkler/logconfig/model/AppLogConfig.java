/*
 * Carries a whole log configuration as JSON and turns it back into the ArtLogConfig entity tree.
 * toEntity walks the three bean lists in turn, builds one entity per bean, links each to its
 * parent and keeps every id, so a configuration read, edited and sent back maps onto its own rows.
 */
package com.talvevik.sprinkler.logconfig.model;

import com.talvevik.sprinkler.entity.ArtLogConfig;
import com.talvevik.sprinkler.entity.ArtLogConnector;
import com.talvevik.sprinkler.entity.ArtLogConnectorAttributes;
import com.talvevik.sprinkler.entity.ArtLoggingProperties;
import com.talvevik.sprinkler.entity.ArtLogSeverity;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON bean of a whole log configuration, as ArtLogConfig.toBean() fills it.
 */
public class AppLogConfig {

	/**
	 * Becomes the ArtLogConfig id in toEntity, so the same value selects the stored row.
	 */
	private String appConfigId;
	private List<LoggingProperties> loggingProperties;
	private List<AlarmSeverity> alarmSeverity;
	private List<Connectors> connectorArray;

	public String getAppConfigId() {
		return appConfigId;
	}

	public void setAppConfigId(String appConfigId) {
		this.appConfigId = appConfigId;
	}

	public List<LoggingProperties> getLoggingProperties() {
		return loggingProperties;
	}

	public void setLoggingProperties(List<LoggingProperties> loggingProperties) {
		this.loggingProperties = loggingProperties;
	}

	public List<AlarmSeverity> getAlarmSeverity() {
		return alarmSeverity;
	}

	public void setAlarmSeverity(List<AlarmSeverity> alarmSeverity) {
		this.alarmSeverity = alarmSeverity;
	}

	public List<Connectors> getConnectorArray() {
		return connectorArray;
	}

	public void setConnectorArray(List<Connectors> connectorArray) {
		this.connectorArray = connectorArray;
	}

	/**
	 * Builds the entity with every child pointing at its parent and every id carried over, so that
	 * merging a bean read earlier updates its rows.
	 */
	public ArtLogConfig toEntity() {
		// Starts the entity with empty lists so the loops can add to them; all three bean lists
		// must be non-null or the loops throw NullPointerException.
		ArtLogConfig entity = new ArtLogConfig(appConfigId, new ArrayList<ArtLoggingProperties>(),
				new ArrayList<ArtLogConnector>(), new ArrayList<ArtLogSeverity>());
		for (LoggingProperties property : loggingProperties) {
			entity.getLoggingProperties().add(new ArtLoggingProperties(property.getAttributeId(), property.getAttributeName(),
					property.getAttributeValue(), property.getAttributeComment(), property.getAttributeDisplayName(), entity));
		}
		for (AlarmSeverity severity : alarmSeverity) {
			// The severity number comes from attributeName, e.g. "2" becomes 2 with label Info; a
			// non-numeric name throws NumberFormatException.
			entity.getLogSeverity().add(new ArtLogSeverity(severity.getAttributeId(),
					Integer.valueOf(severity.getAttributeName()), severity.getAttributeValue(), entity));
		}
		for (Connectors connectorBean : connectorArray) {
			// The bean's attributeId becomes the connector row id, and its name the connector
			// name.
			ArtLogConnector connector = new ArtLogConnector(connectorBean.getAttributeId(), connectorBean.getCid(),
					connectorBean.getId(), connectorBean.getName(), connectorBean.getClassName(), connectorBean.isEnabled(),
					connectorBean.getLogLevel(), connectorBean.getSystemDefined(), entity,
					new ArrayList<ArtLogConnectorAttributes>());
			for (LogConnectorProperties property : connectorBean.getLogConnectorProperties()) {
				// Each attribute is given the connector as its parent, since the connector_id
				// column is written from that back reference.
				connector.getLogConnectorAttributes().add(new ArtLogConnectorAttributes(property.getAttributeId(),
						property.getAttributeName(), property.getAttributeValue(), property.getAttributeComment(),
						property.getAttributeDisplayName(), connector));
			}
			entity.getLogConnectors().add(connector);
		}
		return entity;
	}
}
