/*
 * A JPA entity for art_log_module that groups alarms under a module name, with a default severity,
 * a connector order, a starting id for the module's alarm range and a system-defined flag. It owns
 * its ArtAppAlarm rows through a cascading, eagerly loaded one-to-many. toXMLString writes a
 * LogModule element and nests each alarm's XML inside it. It uses the same EclipseLink cache
 * settings as ArtLogConfig.
 */
package com.talvevik.sprinkler.entity;

import java.util.ArrayList;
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

@Entity
@Table(name = "art_log_module")
@Cache(
		type=CacheType.CACHE,
		isolation=CacheIsolationType.ISOLATED,
		size=64000,
		expiry=1,
		alwaysRefresh = false,
		disableHits = false
		)
public class ArtLogModule extends AuditPropertiesEntity {
	
	public ArtLogModule() {
		
	}
	
	/**
	 * The parameter order is (name, order, severity). This constructor leaves appAlarm null, so
	 * addLogAlaram or getLogAlarm throws until setAppAlarm is called or JPA loads the list.
	 */
	public ArtLogModule(String name, String connectorOrder, Integer severity) {
		this.name = name;
		this.connectorOrder = connectorOrder;
		this.severity = severity;
	}
	
	/**
	 * This overload takes an int severity second and an order third, and it is the only
	 * constructor that starts with an empty alarm list.
	 */
	public ArtLogModule(String _name, int _severity, String _connectorOrder){
		name = _name;
		severity = _severity;
		appAlarm = new ArrayList<ArtAppAlarm>();
		connectorOrder =  _connectorOrder;
	}
	

	@Id
	@GeneratedValue(generator = "UUIDGenerator")
	@Basic(optional = false)
	@Column(name = "id")
	private String id;
	
	@Column(name = "log_module_name")
	private String name;

	@Column(name = "connector_order_id")
	private String connectorOrder;

	@Column(name = "severity")
	private Integer severity;
	
	@Column(name = "id_range_starts_with")
	private Integer idRangeStartsWith;
	
	@Column(name = "system_defined")
	private boolean isSystemDefined;

	/**
	 * The alarm's logmodule field owns the foreign key, so an alarm added here is saved by the
	 * cascade but linked only if its logmodule is set to this module.
	 */
	@OneToMany(cascade = CascadeType.ALL,fetch = FetchType.EAGER, mappedBy = "logmodule")
	private List<ArtAppAlarm> appAlarm;
	
	public String getId() {
		return id;
	}


	public void setId(String id) {
		this.id = id;
	}


	public Integer getIdRangeStartsWith() {
		return idRangeStartsWith;
	}


	public boolean isSystemDefined() {
		return isSystemDefined;
	}


	public void setSystemDefined(boolean isSystemDefined) {
		this.isSystemDefined = isSystemDefined;
	}


	public void setIdRangeStartsWith(Integer idRangeStartsWith) {
		this.idRangeStartsWith = idRangeStartsWith;
	}


	public List<ArtAppAlarm> getAppAlarm() {
		return appAlarm;
	}


	public void setAppAlarm(List<ArtAppAlarm> appAlarm) {
		this.appAlarm = appAlarm;
	}

	public String getConnectorOrder() {
		return connectorOrder;
	}

	public void setConnectorOrder(String connectorOrder) {
		this.connectorOrder = connectorOrder;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSeverity(Integer severity) {
		this.severity = severity;
	}


	/**
	 * Appends to the in-memory list only; it does not set the alarm's logmodule back-reference.
	 */
	public void addLogAlaram(final ArtAppAlarm  _appAlarm) {
		appAlarm.add(_appAlarm);

	}
	
	/**
	 * The key is a list position, not an alarmId: 0 returns the first alarm in the list. A key
	 * past the end throws IndexOutOfBoundsException, and a null key throws when it is unboxed.
	 */
	public ArtAppAlarm getLogAlarm(final Integer _key) {
		return appAlarm.get(_key);
	}

	public String getName() {
		return name;
	}

	public Integer getSeverity() {
		return severity;
	}
		
	/**
	 * Includes each alarm's toString, which does not print its module, so the output does not
	 * recurse.
	 */
	@Override
	public String toString() {
		return "ArtLogModule [id=" + id + ", name=" + name + ", connectorOrder=" + connectorOrder + ", severity="
				+ severity + ", idRangeStartsWith=" + idRangeStartsWith + ", isSystemDefined=" + isSystemDefined
				+ ", appAlarm=" + appAlarm + "]";
	}
	
	/**
	 * Module attributes are written unescaped, and a null order or severity appears as "null". A
	 * null alarm list throws at the loop.
	 */
	public String toXMLString(){
		StringBuilder buf = new StringBuilder();
		buf.append("<LogModule name=\"");
		buf.append(name);
		buf.append("\" severity=\"");
		buf.append(getSeverity());
		buf.append("\" connectorOrder=\"");
		buf.append(connectorOrder);
		buf.append("\">\n");
		for(ArtAppAlarm app:appAlarm){
			buf.append(app.toXMLString());
		}
		buf.append("</LogModule>\n");
		return buf.toString();
	}

}
