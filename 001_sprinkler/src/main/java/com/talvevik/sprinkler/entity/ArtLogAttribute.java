/*
 * Holds the columns shared by ArtLoggingProperties and ArtLogConnectorAttributes; each subclass
 * maps them into its own table and adds its parent link, and the values are only read through
 * getters after construction.
 */
package com.talvevik.sprinkler.entity;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

/**
 * The columns shared by a log configuration's properties and a connector's attributes: a name,
 * its value, a comment and a display name.
 */
@MappedSuperclass
public abstract class ArtLogAttribute extends AuditPropertiesEntity {

	/**
	 * The row key; an entity built with the id a bean carries refers to that bean's existing row.
	 */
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

	/**
	 * Needed by JPA to create instances when reading rows.
	 */
	protected ArtLogAttribute() {
	}

	/**
	 * Lets subclasses fill every column at once, including an existing id.
	 */
	protected ArtLogAttribute(String attributeId, String attributeName, String attributeValue, String attributeComment,
			String attributeDisplayName) {
		this.attributeId = attributeId;
		this.attributeName = attributeName;
		this.attributeValue = attributeValue;
		this.attributeComment = attributeComment;
		this.attributeDisplayName = attributeDisplayName;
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
