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
 * One named attribute of a log connector, such as output.path or port.
 */
@Entity
@Table(name = "art_log_connector_attributes")
public class ArtLogConnectorAttributes extends AuditPropertiesEntity {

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
	@JoinColumn(name = "connector_id", referencedColumnName = "connector_id")
	private ArtLogConnector logConnector;

	public ArtLogConnectorAttributes() {
	}

	public ArtLogConnectorAttributes(String attributeId, String attributeName, String attributeValue,
			String attributeComment, String attributeDisplayName, ArtLogConnector logConnector) {
		this.attributeId = attributeId;
		this.attributeName = attributeName;
		this.attributeValue = attributeValue;
		this.attributeComment = attributeComment;
		this.attributeDisplayName = attributeDisplayName;
		this.logConnector = logConnector;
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
}
