/*
 * Maps one attribute row of a connector into art_log_connector_attributes, on the shared attribute
 * columns.
 */
package com.talvevik.sprinkler.entity;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * One named attribute of a log connector, such as output.path or port.
 */
@Entity
@Table(name = "art_log_connector_attributes")
public class ArtLogConnectorAttributes extends ArtLogAttribute {

	/**
	 * Owning side of ArtLogConnector.logConnectorAttributes: connector_id is written from this
	 * field.
	 */
	@ManyToOne
	@JoinColumn(name = "connector_id", referencedColumnName = "connector_id")
	private ArtLogConnector logConnector;

	public ArtLogConnectorAttributes() {
	}

	/**
	 * The connector must be passed here for the row to be linked to it.
	 */
	public ArtLogConnectorAttributes(String attributeId, String attributeName, String attributeValue,
			String attributeComment, String attributeDisplayName, ArtLogConnector logConnector) {
		super(attributeId, attributeName, attributeValue, attributeComment, attributeDisplayName);
		this.logConnector = logConnector;
	}
}
