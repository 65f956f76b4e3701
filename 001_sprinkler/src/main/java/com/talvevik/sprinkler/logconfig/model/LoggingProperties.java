/*
 * Carries one named attribute of a log configuration as JSON; toEntity turns it into an
 * ArtLoggingProperties row, and its subclasses into severity and connector attribute rows.
 */
package com.talvevik.sprinkler.logconfig.model;

/**
 * JSON bean of one named attribute of a log configuration; AlarmSeverity and
 * LogConnectorProperties carry the same fields.
 */
public class LoggingProperties {

	/**
	 * Row id carried over into the entity, so an attribute read back and sent again updates its
	 * own row.
	 */
	private String attributeId;
	private String attributeName;
	/**
	 * For a severity this holds the label; for the other kinds, the attribute's value.
	 */
	private String attributeValue;
	private String attributeComment;
	private String attributeDisplayName;

	public String getAttributeId() {
		return attributeId;
	}

	public void setAttributeId(String attributeId) {
		this.attributeId = attributeId;
	}

	public String getAttributeName() {
		return attributeName;
	}

	public void setAttributeName(String attributeName) {
		this.attributeName = attributeName;
	}

	public String getAttributeValue() {
		return attributeValue;
	}

	public void setAttributeValue(String attributeValue) {
		this.attributeValue = attributeValue;
	}

	public String getAttributeComment() {
		return attributeComment;
	}

	public void setAttributeComment(String attributeComment) {
		this.attributeComment = attributeComment;
	}

	public String getAttributeDisplayName() {
		return attributeDisplayName;
	}

	public void setAttributeDisplayName(String attributeDisplayName) {
		this.attributeDisplayName = attributeDisplayName;
	}
}
