/*
 * Holds one severity: a number, a string id and a display label, read by LogProperties when it
 * resolves a severity.
 */
package com.talvevik.sprinkler.core.model;

import java.io.Serializable;

public class EventSeverity implements Serializable {

	private static final long serialVersionUID = 1L;

	
	public EventSeverity(int severityName, String severityId, String label) {
		super();
		this.severityName = severityName;
		this.severityId = severityId;
		this.label = label;
	}
	int severityName;
	String severityId;
	String label;
	
	public int getSeverityName() {
		return severityName;
	}
	
	public String getSeverityId() {
		return severityId;
	}
	
	public String getLabel() {
		return label;
	}
	
	
}
