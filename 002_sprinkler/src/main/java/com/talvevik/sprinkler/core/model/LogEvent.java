/*
 * One runtime occurrence of an alarm: it pairs the AppAlarm definition with the call's
 * RuntimeLogInfo and the AppLogConfig, and records when the object was created. formatData, which
 * getDisplayMessage also runs, builds the message from the template and parameters, writes the
 * severity id and label into the runtime info, and captures any stack trace. getFormattedMessage
 * only reads those fields, so before formatData it has an empty message and stack trace, and
 * whatever severity value the runtime info already held.
 */
package com.talvevik.sprinkler.core.model;

import com.talvevik.sprinkler.core.config.AppLogConfig;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.Date;
import java.util.IllegalFormatException;

public class LogEvent {
    private long eventId;
    private final AppAlarm appAlarm;
    private final RuntimeLogInfo runtimeLogInfo;
    /**
     * Set when the object is created, not when it is formatted or written.
     */
    private final Date eventDateTime = new Date();
    private String message = "";
    private String stackTrace = "";

    private final AppLogConfig appLogConfig;
    
    private final String COLUMN_SEPARATOR="\t";
    
    public LogEvent(AppAlarm appAlarm, RuntimeLogInfo runtimeLogInfo, AppLogConfig appLogConfig) {
		this.appAlarm = appAlarm;
		this.runtimeLogInfo = runtimeLogInfo;
		this.appLogConfig = appLogConfig;
    }

    public int getEventSeverity() {
        return this.appAlarm.getSeverity();
    }

    public Date getEventDateTime() {
    	return(eventDateTime);
    }
    
    public AppAlarm getLogAlarm() {
        return appAlarm;
    }

    public RuntimeLogInfo getRuntimeLogInfo() {
        return this.runtimeLogInfo;
    }
    
    public String getFormattedMessage() {
    	StringBuffer sb = new StringBuffer();
    	// Columns are event id, date, user id, user IP, module, alarm id and severity label, then
    	// class and method, then message plus stack trace, separated by tabs and ending with the
    	// platform line separator.
    	sb.append(eventId).append(COLUMN_SEPARATOR)
    	.append(eventDateTime).append(COLUMN_SEPARATOR)
    	.append(runtimeLogInfo.getUserId()).append(COLUMN_SEPARATOR)
    	.append(runtimeLogInfo.getUserIpAddress()).append(COLUMN_SEPARATOR)
    	.append(appAlarm.getModuleName()).append(COLUMN_SEPARATOR)
    	.append(appAlarm.getId()).append(COLUMN_SEPARATOR)
    	.append(runtimeLogInfo.getSeverityValue())
    	.append(runtimeLogInfo.getClassName()!=null ? COLUMN_SEPARATOR + runtimeLogInfo.getClassName() : "")
    	.append(runtimeLogInfo.getMethodName()!=null ? COLUMN_SEPARATOR + runtimeLogInfo.getMethodName() : "")
    	.append(COLUMN_SEPARATOR).append(this.message).append(this.stackTrace).append(System.lineSeparator());
    	
    	return sb.toString();
    }
    
	public String getDisplayMessage() {
		formatData();
		return this.message;
	}

	public String getDiagnosisMessage() {
		return this.appAlarm.getDiagnose();
	}

	public String getSolutionMessage() {
		return this.appAlarm.getSolution();
	}
	
	/**
	 * Example: template "Failed %s" with parameters {"x"} gives "Failed x"; a Throwable goes
	 * through MessageFormat, so its message fills {0}; any other object replaces the template with
	 * its toString.
	 */
	public void formatData() {
		
		final Object params = this.runtimeLogInfo.getParameters();
		
		if (params != null) {
			try {
				if (params instanceof Object[]) {
					message = String.format(appAlarm.getMessage(), (Object[])params);
				} else {
					if (params instanceof Throwable) {
						final Throwable _t = (Throwable) params;
						message = MessageFormat.format(appAlarm.getMessage(), _t.getMessage());
						// Storing the throwable lets setStackTrace below pick it up.
						runtimeLogInfo.setThrowable(_t);
					} else
						message = params.toString();
				}
			} catch (IllegalFormatException e) {
				System.err.println(e);
				message = appAlarm.getMessage();
			}
		} else
			message = appAlarm.getMessage();
		// Both lookups throw NullPointerException when the alarm's severity has no entry in
		// LogProperties.
		runtimeLogInfo.setSeverityId(appLogConfig.getLogginProperties().getSeverityId(appAlarm.getSeverity()));
		runtimeLogInfo.setSeverityValue(appLogConfig.getLogginProperties().getSeverityLabel(appAlarm.getSeverity()));
		setStackTrace();
	}	
    
	/**
	 * Rebuilds the trace text on every call, so a repeated formatData does not keep a stale trace.
	 */
	private void setStackTrace() {
    	stackTrace = ""; //stack trace begin with new line and need to resect for to print
    	if (this.runtimeLogInfo.getThrowable() != null)
    	{
    		Throwable t = runtimeLogInfo.getThrowable();
    		CharArrayWriter charArrayWriter = new CharArrayWriter();
    		PrintWriter pw = new PrintWriter(charArrayWriter, true);  
    		t.printStackTrace(pw);
    		// The leading line separator makes the trace start on its own line after the message
    		// in getFormattedMessage.
    		stackTrace = System.lineSeparator() + charArrayWriter.toString();
    		charArrayWriter.close();
    		pw.close();
    	}
	}
	
	public AppLogConfig getLogConfig() {
		return appLogConfig;
	}

	public String getMessage() {
		return message;
	}
	
	public String getStackTrace() {
		return stackTrace;
	}

	public long getEventId() {
		return eventId;
	}

	/**
	 * Stays 0 until set, and getFormattedMessage writes whatever value it holds.
	 */
	public void setEventId(long eventId) {
		this.eventId = eventId;
	}
	
}
