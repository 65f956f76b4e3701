package com.talvevik.sprinkler.entity;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * One global logging property of a log configuration, such as eventQueueType or eventQueueSize.
 */
@Entity
@Table(name = "art_logging_properties")
public class ArtLoggingProperties extends AuditPropertiesEntity {

	@Id
	@GeneratedValue(generator = "UUIDGenerator")
	@Basic(optional = false)
	@Column(name = "attribute_id")
	private String attributeId;

	@Column(name = "attribute_name")
	private String attributeName;

	@Column(name = "attribute_value")
	private String attributeValue;

	@Column(name = "attribute_comment")
	private String attributeComment;

	@Column(name = "attribute_display_name")
	private String attributeDisplayName;

	@ManyToOne
	@JoinColumn(name = "log_config_id", referencedColumnName = "log_config_id")
	private ArtLogConfig logConfig;

	public ArtLoggingProperties() {
	}

	public ArtLoggingProperties(String attributeId, String attributeName, String attributeValue,
			String attributeComment, String attributeDisplayName, ArtLogConfig logConfig) {
		this.attributeId = attributeId;
		this.attributeName = attributeName;
		this.attributeValue = attributeValue;
		this.attributeComment = attributeComment;
		this.attributeDisplayName = attributeDisplayName;
		this.logConfig = logConfig;
	}

	public String getAttributeId() {
		return attributeId;
	}

	public String getAttributeName() {
		return attributeName;
	}

	public String getAttributeValue() {
		return attributeValue;
	}

	public String getAttributeComment() {
		return attributeComment;
	}

	public String getAttributeDisplayName() {
		return attributeDisplayName;
	}

	/**
	 * Writes the property as the element LogConfigSAXParser reads under its name, with the value
	 * both as the value attribute and as the text, e.g. <eventQueueSize value="100">100</eventQueueSize>.
	 */
	public String toXMLString() {
		return "<" + attributeName + " value=\"" + attributeValue + "\">" + attributeValue + "</" + attributeName + ">\n";
	}
}
