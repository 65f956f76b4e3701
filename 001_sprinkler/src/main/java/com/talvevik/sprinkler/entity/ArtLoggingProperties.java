package com.talvevik.sprinkler.entity;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * One global logging property of a log configuration, such as eventQueueType or eventQueueSize.
 */
@Entity
@Table(name = "art_logging_properties")
public class ArtLoggingProperties extends ArtLogAttribute {

	/**
	 * This side writes log_config_id, so each property must point at its configuration.
	 */
	@ManyToOne
	@JoinColumn(name = "log_config_id", referencedColumnName = "log_config_id")
	private ArtLogConfig logConfig;

	public ArtLoggingProperties() {
	}

	public ArtLoggingProperties(String attributeId, String attributeName, String attributeValue,
			String attributeComment, String attributeDisplayName, ArtLogConfig logConfig) {
		super(attributeId, attributeName, attributeValue, attributeComment, attributeDisplayName);
		this.logConfig = logConfig;
	}

	/**
	 * Writes the property as the element LogConfigSAXParser reads under its name, with the value
	 * both as the value attribute and as the text, e.g. <eventQueueSize value="100">100</eventQueueSize>.
	 */
	public String toXMLString() {
		// attributeName becomes the tag itself, so it must be a legal XML element name, e.g.
		// eventQueueType with value 1 gives <eventQueueType value="1">1</eventQueueType>.
		return "<" + getAttributeName() + " value=\"" + getAttributeValue() + "\">" + getAttributeValue() + "</"
				+ getAttributeName() + ">\n";
	}
}
