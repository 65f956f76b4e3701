package com.talvevik.sprinkler.core.model;

/**
 * Runtime values of one log event: who logged it, from where, its parameters and the severity
 * resolved from the severity table when the event is formatted.
 */
public class RuntimeLogInfo {

	/**
	 * Identifies the customer of the event, together with userId and userIpAddress.
	 */
	private int customerId;
	private String userId;
	private String userIpAddress;
	private Throwable throwable;
	/**
	 * An Object[] of message arguments, a Throwable or any other value.
	 */
	private Object parameters;
	/**
	 * Where the event was logged from.
	 */
	private String className;
	private String methodName;
	/**
	 * Both are filled in when the event is formatted, so they are null on an event that has not
	 * been formatted yet.
	 */
	private String severityId;
	private String severityValue;

	public int getCustomerId() {
		return customerId;
	}

	public void setCustomerId(int customerId) {
		this.customerId = customerId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserIpAddress() {
		return userIpAddress;
	}

	public void setUserIpAddress(String userIpAddress) {
		this.userIpAddress = userIpAddress;
	}

	public Throwable getThrowable() {
		return throwable;
	}

	public void setThrowable(Throwable throwable) {
		this.throwable = throwable;
	}

	public Object getParameters() {
		return parameters;
	}

	public void setParameters(Object parameters) {
		this.parameters = parameters;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public String getSeverityId() {
		return severityId;
	}

	public void setSeverityId(String severityId) {
		this.severityId = severityId;
	}

	public String getSeverityValue() {
		return severityValue;
	}

	public void setSeverityValue(String severityValue) {
		this.severityValue = severityValue;
	}
}
