/*
 * The root JPA entity for art_log_config_m, which owns three child collections: logging
 * properties, log connectors and severity labels. Each child collection is mapped by the child's
 * logConfig field, cascades every operation and loads eagerly, so a fetched config arrives
 * complete. toXMLString renders the whole tree as one XML document. toBean copies the same data
 * into the AppLogConfig model beans, flattening each child entity into its matching bean type. All
 * three lists must be non-null before either method is called, because both iterate them without
 * checks.
 */
package com.talvevik.sprinkler.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.talvevik.sprinkler.logconfig.model.AlarmSeverity;
import com.talvevik.sprinkler.logconfig.model.AppLogConfig;
import com.talvevik.sprinkler.logconfig.model.Connectors;
import com.talvevik.sprinkler.logconfig.model.LogConnectorProperties;
import com.talvevik.sprinkler.logconfig.model.LoggingProperties;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.eclipse.persistence.annotations.Cache;
import org.eclipse.persistence.annotations.CacheType;
import org.eclipse.persistence.config.CacheIsolationType;

/**
 * EclipseLink expiry is in milliseconds, so a cached config is treated as stale after 1 ms and
 * reloaded. The ISOLATED setting keeps these objects out of the shared cache.
 */
@Entity
@Table(name = "art_log_config_m")
@Cache(
		type=CacheType.CACHE,
		isolation=CacheIsolationType.ISOLATED,
		size=64000,
		expiry=1,
		alwaysRefresh = false,
		disableHits = false
		)
public class ArtLogConfig  extends AuditPropertiesEntity {
	
	@Id
	@GeneratedValue(generator = "UUIDGenerator")
	@Basic(optional = false)
	@Column(name = "log_config_id")
	private String logConfigId;
	
	/**
	 * mappedBy means each ArtLoggingProperties row holds the foreign key. A child added to this
	 * list is saved through the cascade, but the link is stored only if that child's logConfig
	 * also points back to this config.
	 */
	@OneToMany(cascade = CascadeType.ALL, mappedBy = "logConfig",fetch = FetchType.EAGER)
	private List<ArtLoggingProperties> loggingProperties;
	
	@OneToMany(cascade = CascadeType.ALL, mappedBy = "logConfig",fetch = FetchType.EAGER)
	private List<ArtLogConnector> logConnectors;

	@OneToMany(cascade = CascadeType.ALL, mappedBy = "logConfig",fetch = FetchType.EAGER)
	private List<ArtLogSeverity> logSeverity;
	
	public ArtLogConfig() {
	}
	
	/**
	 * The lists are stored by reference, so later changes the caller makes to them show up in this
	 * entity.
	 */
	public ArtLogConfig(
			String logConfigId,
			List<ArtLoggingProperties> loggingProperties,
			List<ArtLogConnector> logConnectors,
			List<ArtLogSeverity> logSeverity
			) {
		this.logConfigId 				= logConfigId;
		this.loggingProperties 	= loggingProperties;
		this.logConnectors	 		= logConnectors;
		this.logSeverity = logSeverity;
	}

	public List<ArtLogSeverity> getLogSeverity() {
		return logSeverity;
	}

	public void setLogSeverity(List<ArtLogSeverity> logSeverity) {
		this.logSeverity = logSeverity;
	}

	public List<ArtLoggingProperties> getLoggingProperties() {
		return loggingProperties;
	}

	public void setLoggingProperties(List<ArtLoggingProperties> loggingProperties) {
		this.loggingProperties = loggingProperties;
	}

	public String getLogConfigId() {
		return logConfigId;
	}
	
	public void setLogConfigId(String logConfigId) {
		this.logConfigId = logConfigId;
	}
	
	public List<ArtLogConnector> getLogConnectors() {
		return logConnectors;
	}
	
	public void setLogConnectors(List<ArtLogConnector> logConnectors) {
		this.logConnectors = logConnectors;
	}

	/**
	 * The output is nested in this order: the XML declaration, the AppLogConfig root, and
	 * LoggingProperties, which holds each property's XML followed by the eventSeverity map; the
	 * connectors section comes after those.
	 */
	@JsonIgnore
	public String toXMLString(){
		StringBuilder buf = new StringBuilder();
		
		buf.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		buf.append("<AppLogConfig>\n");
		buf.append("<LoggingProperties>\n");
		for(ArtLoggingProperties loggingProperty:loggingProperties) {
			buf.append(loggingProperty.toXMLString());
		}
		
		buf.append("\n<eventSeverity>\n");
		buf.append("<map>\n");
		// Each severity becomes one map entry keyed by its number, for example severity 1 with
		// label Critical gives a property element with name="1" and text Critical. Labels are
		// inserted without escaping.
		for(ArtLogSeverity severity:logSeverity) {
			buf.append("<property name=\""+severity.getSeverity()+"\">"+severity.getLabel()+"</property>\n");
		}
		buf.append("</map>\n");
		buf.append("</eventSeverity>\n");
		buf.append("</LoggingProperties>\n");
 
		buf.append("<connectors>\n");
		// Each connector renders its own element, and the connectors appear in list order.
		for(int x = 0; x < logConnectors.size(); x++) {
			buf.append(logConnectors.get(x).toXMLString());
		}
		buf.append("</connectors>\n");
		buf.append("</AppLogConfig>\n");
		return buf.toString();
	}

	/**
	 * Builds a new AppLogConfig bean with plain iterator loops. Properties, severities and
	 * connectors are copied field by field into fresh bean lists, so the entities themselves are
	 * not exposed.
	 */
	@JsonIgnore
	public AppLogConfig toBean() {
		AppLogConfig bean = new AppLogConfig();
		bean.setAppConfigId(getLogConfigId());
		List<LoggingProperties> loggingPropertiesBeansList = new ArrayList<LoggingProperties>();
		Iterator<ArtLoggingProperties> loggingPropertiesIterator = this.loggingProperties.iterator();
		while(loggingPropertiesIterator.hasNext()) {
			ArtLoggingProperties loggingProperties = loggingPropertiesIterator.next();
			LoggingProperties loggingPropertiesBean = new LoggingProperties();
			loggingPropertiesBean.setAttributeId(loggingProperties.getAttributeId());
			loggingPropertiesBean.setAttributeName(loggingProperties.getAttributeName());
			loggingPropertiesBean.setAttributeValue(loggingProperties.getAttributeValue());
			loggingPropertiesBean.setAttributeComment(loggingProperties.getAttributeComment());
			loggingPropertiesBean.setAttributeDisplayName(loggingProperties.getAttributeDisplayName());
			loggingPropertiesBeansList.add(loggingPropertiesBean);
		}
		bean.setLoggingProperties(loggingPropertiesBeansList);
		
		List<AlarmSeverity> severityBeansList = new ArrayList<AlarmSeverity>();
		Iterator<ArtLogSeverity> severityIterator = this.getLogSeverity().iterator();
		while (severityIterator.hasNext()) {
			ArtLogSeverity alarmSeverity = severityIterator.next();
			AlarmSeverity severityBean =  new AlarmSeverity();
			// Severities are recast into the generic attribute shape: the id becomes attributeId,
			// the number as text becomes the name, and the label becomes the value. A null
			// severity number throws a NullPointerException at toString, and comment and display
			// name are set to empty strings.
			severityBean.setAttributeId(alarmSeverity.getSeverityId());
			severityBean.setAttributeName(alarmSeverity.getSeverity().toString());
			severityBean.setAttributeValue(alarmSeverity.getLabel());
			severityBean.setAttributeComment("");
			severityBean.setAttributeDisplayName("");
			severityBeansList.add(severityBean);
		}
		
		bean.setAlarmSeverity(severityBeansList);
		
		List<Connectors> connectorArray = new ArrayList<Connectors>();
		Iterator<ArtLogConnector> connectorIterator = this.getLogConnectors().iterator();
		while(connectorIterator.hasNext()) {
			ArtLogConnector connector = connectorIterator.next();
			Connectors connectorBean = new Connectors();
			// cid, connectorId and id are three separate values on the connector, and each is
			// copied to its own bean field.
			connectorBean.setCid(connector.getCid());
			connectorBean.setAttributeId(connector.getConnectorId());
			connectorBean.setEnabled(connector.isEnabled());
			connectorBean.setLogLevel(connector.getLogLevel());
			connectorBean.setName(connector.getConnectorName());
			connectorBean.setClassName(connector.getClassName());
			connectorBean.setSystemDefined(connector.getSystemDefined());
			connectorBean.setId(connector.getId());
			
			// Each connector's attribute entities are copied into a fresh LogConnectorProperties
			// list. A connector whose attribute list is null throws at the iterator call.
			List<LogConnectorProperties> logConnectorPropertiesBeansList = new ArrayList<LogConnectorProperties>();
			Iterator<ArtLogConnectorAttributes> connectorAttributeIterator = connector.getLogConnectorAttributes().iterator();
			while(connectorAttributeIterator.hasNext()) {
				ArtLogConnectorAttributes connectorAttributes = connectorAttributeIterator.next();
				LogConnectorProperties logConnectorPropertiesBean =  new LogConnectorProperties();
				logConnectorPropertiesBean.setAttributeId(connectorAttributes.getAttributeId());
				logConnectorPropertiesBean.setAttributeName(connectorAttributes.getAttributeName());
				logConnectorPropertiesBean.setAttributeValue(connectorAttributes.getAttributeValue());
				logConnectorPropertiesBean.setAttributeComment(connectorAttributes.getAttributeComment());
				logConnectorPropertiesBean.setAttributeDisplayName(connectorAttributes.getAttributeDisplayName());
				logConnectorPropertiesBeansList.add(logConnectorPropertiesBean);
			}
			
			connectorBean.setLogConnectorProperties(logConnectorPropertiesBeansList);
			
			connectorArray.add(connectorBean);
		}
		
		bean.setConnectorArray(connectorArray);
		
		return bean;
	}
	
}
