/*
 * Global logging settings: event queue type and size, refresh interval and its unit, a list of
 * alarm file names, and a table from severity number to EventSeverity. AppLogConfig owns one
 * instance, and LogEvent resolves an alarm's severity id and label through it. toXMLString writes
 * the fragment that AppLogConfig places inside its LoggingProperties element.
 */
package com.talvevik.sprinkler.core.config;

import com.talvevik.sprinkler.core.model.EventSeverity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LogProperties implements Serializable{
	private static final long serialVersionUID = 7933325593135500529L;	
	private int eventQueueType;
	private int eventQueueSize;
	private long logPropRefresh;
	private String logPropRefreshUnit;	
	private final List<String> logPropFile;	
	/**
	 * Keyed by severity number; adding the same number again replaces the earlier entry.
	 */
	private final HashMap<Integer, EventSeverity> eventSeverity = new HashMap<>(6);
	
	
	public LogProperties() {
		logPropFile = new ArrayList<>(); 

		
	}

	public void addSeverity(Integer _severity, EventSeverity _eventSeverity) {

		eventSeverity.put(_severity, _eventSeverity);
	}
	
	/**
	 * For a severity number that has no entry, get returns null and this throws
	 * NullPointerException; the same holds for getSeverityId.
	 */
	public String getSeverityLabel(Integer _severity) {

		return eventSeverity.get(_severity).getLabel();
	}
	
	public String getSeverityId(Integer _severity) {

		return eventSeverity.get(_severity).getSeverityId();
	}
	
	/**
	 * Duplicates are kept and the order of addition is preserved.
	 */
	public void addLogFile(String _file) {

		logPropFile.add(_file);
	}		
	

	public long getLogPropRefresh() {
		return logPropRefresh;
	}

	public void setLogPropRefresh(long logPropRefresh) {
		this.logPropRefresh = logPropRefresh;
	}

	public String getLogPropRefreshUnit() {
		return logPropRefreshUnit;
	}

	public void setLogPropRefreshUnit(String logPropRefreshUnit) {
		this.logPropRefreshUnit = logPropRefreshUnit;
	}
	
	public int getEventQueueType() {
		return eventQueueType;
	}

	public void setEventQueueType(int eventQueueType) {
		this.eventQueueType = eventQueueType;
	}

	public int getEventQueueSize() {
		return eventQueueSize;
	}

	public void setEventQueueSize(int eventQueueSize) {
		this.eventQueueSize = eventQueueSize;
	}
	

	/**
	 * Returns the live list, so callers can change it.
	 */
	public List<String> getLogPropFile() {
		return logPropFile;
	}
	
	public String toXMLString() {
		StringBuilder buf = new StringBuilder();		
		buf.append("<eventQueue type=\"");
		buf.append(this.eventQueueType);
		buf.append("\">");
		buf.append(this.eventQueueSize);
		buf.append("</eventQueue>\n");
		buf.append("<refresh timeUnit=\"");
		buf.append(this.logPropRefreshUnit);
		buf.append("\">");
		buf.append(this.logPropRefresh);
		buf.append("</refresh>\n");		
		buf.append("<alarmFiles>\n");		
		for ( String file : logPropFile) {			
			buf.append("<fileName>");
			buf.append(file);
			buf.append("</fileName>\n");
		}		
		buf.append("</alarmFiles>\n");
		
		buf.append("<eventSeverity>\n");
		buf.append("<map>\n");
		// Severities are written in HashMap iteration order, not sorted by number.
		for (Map.Entry<Integer, EventSeverity> entry : eventSeverity.entrySet() ) {			
			buf.append("<property name=\"" + entry.getKey() + "\"") ;
			buf.append(" id=\"" + entry.getValue().getSeverityId() + "\"") ;
			buf.append(">");
			buf.append(entry.getValue().getLabel());
			buf.append("</property>\n");
		}
		
		buf.append("</map>\n");
		buf.append("</eventSeverity>\n");
		return(buf.toString());
	}
		
}
