/*
 * Maps one connector row of a log configuration, with its attributes in a child table, and writes
 * it back as XML. It sits on the many side of ArtLogConfig through log_config_id and owns its
 * ArtLogConnectorAttributes, which are loaded with it and saved, merged and removed along with it.
 */
package com.talvevik.sprinkler.entity;

import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * One connector of a log configuration: cid is its numeric id, id its text id (such as
 * db.connector), connectorId the row's own id.
 */
@Entity
@Table(name = "art_log_connector")
public class ArtLogConnector extends AuditPropertiesEntity {

	@Id
	@GeneratedValue(generator = "UUIDGenerator")
	@Basic(optional = false)
	@Column(name = "connector_id")
	private String connectorId;

	@Column(name = "cid")
	private Integer cid;

	@Column(name = "id")
	private String id;

	@Column(name = "connector_name")
	private String connectorName;

	@Column(name = "class_name")
	private String className;

	@Column(name = "enabled")
	private boolean enabled;

	@Column(name = "log_level")
	private Integer logLevel;

	@Column(name = "system_defined")
	private Boolean systemDefined;

	/**
	 * Owning side of the link to the configuration: the log_config_id column is written from this
	 * field, so a connector must be given its ArtLogConfig to be stored under it.
	 */
	@ManyToOne
	@JoinColumn(name = "log_config_id", referencedColumnName = "log_config_id")
	private ArtLogConfig logConfig;

	/**
	 * Inverse side of ArtLogConnectorAttributes.logConnector; the rows are linked through that
	 * field, so each attribute added here must also point back at this connector.
	 */
	@OneToMany(cascade = CascadeType.ALL, mappedBy = "logConnector", fetch = FetchType.EAGER)
	private List<ArtLogConnectorAttributes> logConnectorAttributes;

	public ArtLogConnector() {
	}

	public ArtLogConnector(String connectorId, Integer cid, String id, String connectorName, String className,
			boolean enabled, Integer logLevel, Boolean systemDefined, ArtLogConfig logConfig,
			List<ArtLogConnectorAttributes> logConnectorAttributes) {
		this.connectorId = connectorId;
		this.cid = cid;
		this.id = id;
		this.connectorName = connectorName;
		this.className = className;
		this.enabled = enabled;
		this.logLevel = logLevel;
		this.systemDefined = systemDefined;
		this.logConfig = logConfig;
		this.logConnectorAttributes = logConnectorAttributes;
	}

	public String getConnectorId() {
		return connectorId;
	}

	public Integer getCid() {
		return cid;
	}

	public String getId() {
		return id;
	}

	public String getConnectorName() {
		return connectorName;
	}

	public String getClassName() {
		return className;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public Integer getLogLevel() {
		return logLevel;
	}

	public Boolean getSystemDefined() {
		return systemDefined;
	}

	public List<ArtLogConnectorAttributes> getLogConnectorAttributes() {
		return logConnectorAttributes;
	}

	/**
	 * Writes the connector in the form LogConfigSAXParser reads.
	 */
	public String toXMLString() {
		// For cid 1, log level 2 and an enabled File connector with output.path out/, the result
		// is a connector element with cid="1" logLevel="2", a name element carrying enable, class,
		// id and isSystemDefined with File as text, then a map with one attribute element named
		// output.path holding out/.
		StringBuilder buf = new StringBuilder();
		buf.append("<connector cid=\"").append(cid).append("\" logLevel=\"").append(logLevel).append("\">\n");
		buf.append("<name enable=\"").append(enabled).append("\" class=\"").append(className)
				.append("\" id=\"").append(id).append("\" isSystemDefined=\"").append(systemDefined).append("\">")
				.append(connectorName).append("</name>\n");
		buf.append("<map>\n");
		// Needs a non-null attribute list; an empty one gives an empty map element.
		for (ArtLogConnectorAttributes attribute : logConnectorAttributes) {
			buf.append("<attribute name=\"").append(attribute.getAttributeName()).append("\">")
					.append(attribute.getAttributeValue()).append("</attribute>\n");
		}
		buf.append("</map>\n");
		buf.append("</connector>\n");
		return buf.toString();
	}
}
