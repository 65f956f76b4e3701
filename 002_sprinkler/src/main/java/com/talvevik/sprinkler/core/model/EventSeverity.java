package com.talvevik.sprinkler.core.model;

/**
 * Pairs a numeric level with its id string and display label.
 */
public class EventSeverity {
	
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
