package com.talvevik.sprinkler.core;

import com.talvevik.sprinkler.core.config.AppLogConfig;
import com.talvevik.sprinkler.core.model.AppAlarm;
import com.talvevik.sprinkler.core.model.AppAlarms;
import com.talvevik.sprinkler.core.model.LogEvent;
import com.talvevik.sprinkler.core.model.RuntimeLogInfo;
import com.talvevik.sprinkler.core.queue.QueueManager;
import com.talvevik.sprinkler.core.xml.LogConfigObserver;
import com.talvevik.sprinkler.core.xml.LogConfigObserverSubject;

/*
 * LogManager is the main interface used to log data.
 * Each log call builds a LogEvent from the alarm details (AppAlarm), the runtime
 * user values (customer id, user id, user ip address) and the current AppLogConfig,
 * and hands it to the QueueManager.
 * The configuration and alarms are refreshed through the observer callback update().
 * */
public final class LogManager implements LogConfigObserver {

	// private fields
	private LogConfigObserverSubject xmlObserverSubject;
	/**
	 * logAlarms and appLogConfig are only set by update(), so no event can be built before the
	 * observer's first callback.
	 */
	private AppAlarms logAlarms;
	private QueueManager queueManager;
	private AppLogConfig appLogConfig;

	/**
	 * Used by every method without an alarm id. This id must exist in the alarm file, or those
	 * calls fail in getAlarmDetails.
	 */
	final int DEFAULT_ALARM_ID = 10000;

	/**
	 *  Called One time at start
	 */
	public void initQueueManager()
	{
		// Reads appLogConfig, so it must run after update() has delivered a configuration.
		// Sprinkler calls it after startObserver.
		queueManager = new QueueManager(appLogConfig.getLogginProperties().getEventQueueType(),appLogConfig.getLogginProperties().getEventQueueSize());
	}
	public void stopLogQueue(){
		this.queueManager.stopConsumer();
	}

	/*
	 * there will be different log methods , namely log(), trace(), debug()
	 * critical(), fatal().
	 */
	public final void log(RuntimeLogUserInfo runtimeLogUserInfo, int alarmId) {

		logProcess(runtimeLogUserInfo, alarmId, null, null);
	}

	public final void log(RuntimeLogUserInfo runtimeLogUserInfo,
			Integer alarmId,Object... objects) {

		// alarmId is unboxed into the int overload, so a null id throws NullPointerException to
		// the caller. The whole objects array becomes the single parameter value.
		logProcess(runtimeLogUserInfo, alarmId, null, objects);

	}

	public final void log(RuntimeLogUserInfo runtimeLogUserInfo,
			Integer alarmId, String className, String methodName, Object... objects) {

		logProcess(runtimeLogUserInfo, alarmId, className,methodName,null, objects);

	}
	public final void log(RuntimeLogUserInfo runtimeLogUserInfo,
			Integer alarmId, String className, String methodName, Throwable e,Object... objects) {

		logProcess(runtimeLogUserInfo, alarmId, className,methodName,e, objects);

	}

	public final void log(RuntimeLogUserInfo runtimeLogUserInfo,
			Integer alarmId, Throwable throwable) {

		logProcess(runtimeLogUserInfo, alarmId, throwable, null);
	}

	// DEFAULT ALARMID-10000
	public final void log(RuntimeLogUserInfo runtimeLogUserInfo,
			Object... objects) {

		// objects is passed as the varargs array itself, not wrapped in another array.
		logProcess(runtimeLogUserInfo, null, objects);
	}

	// DEFAULT ALARMID-10000
	public final void log(RuntimeLogUserInfo runtimeLogUserInfo, String message) {

		// message is wrapped into a one-element array and becomes the only parameter.
		logProcess(runtimeLogUserInfo, null, message);
	}

	// DEFAULT ALARMID-10000
	public final void log(RuntimeLogUserInfo runtimeLogUserInfo, Throwable throwable) {

		// objects arrives as an empty array, not null, so getRuntimeValues still sets it.
		logProcess(runtimeLogUserInfo, throwable);
	}

	// DEFAULT ALARMID-10000, SEVERITY-debug
	public final void debug(RuntimeLogUserInfo runtimeLogUserInfo, Object... objects) {

		// LogSeverity constants are bytes, which selects the severity overload. An int argument
		// would select the alarm-id overload and be taken as an alarm id.
		logProcess(runtimeLogUserInfo, LogSeverity.DEBUG, null, objects);
	}
	
	public final void debug(RuntimeLogUserInfo runtimeLogUserInfo, Throwable throwable) {

		logProcess(runtimeLogUserInfo, LogSeverity.DEBUG, throwable,new Object[0]);
	}
	

	// DEFAULT ALARMID-10000, SEVERITY-trace
	public final void trace(RuntimeLogUserInfo runtimeLogUserInfo, Object... objects) {

		logProcess(runtimeLogUserInfo, LogSeverity.TRACE, null, objects);
	}
	// DEFAULT ALARMID-10000, SEVERITY-trace
	public final void trace(RuntimeLogUserInfo runtimeLogUserInfo, Throwable throwable,Object... objects) {

		logProcess(runtimeLogUserInfo, LogSeverity.TRACE, throwable, objects);
	}
	

	// DEFAULT ALARMID-10000, SEVERITY-info
	public final void info(RuntimeLogUserInfo runtimeLogUserInfo, Object... objects) {

		logProcess(runtimeLogUserInfo, LogSeverity.INFO, null, objects);
	}
	// DEFAULT ALARMID-10000, SEVERITY-info
	public final void info(RuntimeLogUserInfo runtimeLogUserInfo, Throwable throwable,Object... objects) {

		logProcess(runtimeLogUserInfo, LogSeverity.INFO, throwable, objects);
	}

	// DEFAULT ALARMID-10000, SEVERITY-warn
	public final void warn(RuntimeLogUserInfo runtimeLogUserInfo, Object... objects) {

		logProcess(runtimeLogUserInfo, LogSeverity.WARNING, null, objects);
	}
	// DEFAULT ALARMID-10000, SEVERITY-warn
	public final void warn(RuntimeLogUserInfo runtimeLogUserInfo, Throwable throwable, Object... objects) {

		logProcess(runtimeLogUserInfo, LogSeverity.WARNING, throwable, objects);
	}

	// DEFAULT ALARMID-10000, SEVERITY-critical
	public final void critical(RuntimeLogUserInfo runtimeLogUserInfo, Object... objects) {

		logProcess(runtimeLogUserInfo, LogSeverity.CRITICAL, null, objects);
	}

	// DEFAULT ALARMID-10000, SEVERITY-critical
	public final void critical(RuntimeLogUserInfo runtimeLogUserInfo, Throwable throwable,Object... objects) {

		logProcess(runtimeLogUserInfo, LogSeverity.CRITICAL, throwable, objects);
	}

	// DEFAULT ALARMID-10000, SEVERITY-fatal
	public final void fatal(RuntimeLogUserInfo runtimeLogUserInfo, Object... objects) {

		logProcess(runtimeLogUserInfo, LogSeverity.FATAL, null, objects);
	}
	
	// DEFAULT ALARMID-10000, SEVERITY-fatal
	public final void fatal(RuntimeLogUserInfo runtimeLogUserInfo, Throwable throwable,Object... objects) {

		logProcess(runtimeLogUserInfo, LogSeverity.FATAL, throwable,objects);
	}

	// start log alarram process
	// parameterised logging with alarmid
	private <E> void logProcess(RuntimeLogUserInfo runtimeLogUserInfo,int alarmId, Throwable throwable, E objects) {
		
		
		// This overload has no try/catch, so an unknown alarm id throws out to the caller. The
		// default-alarm overloads catch and print the error instead.
		AppAlarm alarm = getAlarmDetails(alarmId);
		
		RuntimeLogInfo runtimeLogInfo = getRuntimeValues(runtimeLogUserInfo, throwable, objects);

		LogEvent logEvent = new LogEvent(alarm, runtimeLogInfo, this.appLogConfig);

		queueManager.produceLog(logEvent);
	}

	// without severity loggin with alarmid
	private <E> void logProcess(RuntimeLogUserInfo runtimeLogUserInfo,
			int alarmId,String className,String methodName , Throwable throwable, E objects) {

		AppAlarm alarm = getAlarmDetails(alarmId);
		
		RuntimeLogInfo runtimeLogInfo = getRuntimeValues(runtimeLogUserInfo, throwable, objects);
		
		// className and methodName are set even when null.
		runtimeLogInfo.setClassName(className);
		runtimeLogInfo.setMethodName(methodName);
		
		LogEvent logEvent = new LogEvent(alarm, runtimeLogInfo, this.appLogConfig);
		queueManager.produceLog(logEvent);
	
	}
	private void logProcess(RuntimeLogUserInfo runtimeLogUserInfo,
			Throwable throwable, Object... objects) {

		try {

			// Any failure here, including a missing default alarm, is printed to System.err, and
			// the event is dropped.
			AppAlarm alarm = getAlarmDetails(DEFAULT_ALARM_ID);

			RuntimeLogInfo runtimeLogInfo = getRuntimeValues(runtimeLogUserInfo, throwable, objects);

			LogEvent logEvent = new LogEvent(alarm, runtimeLogInfo,this.appLogConfig);

			queueManager.produceLog(logEvent);

		} catch (Exception e2) {

			System.err.println("Error in logOperation() "+ e2.getMessage());
		}

	}

	// with severity-without alarmid
	/**
	 * Called from the severity based public methods to build the log event
	 * with the default alarm and the given severity and queue it
	 * 
	 * @param runtimeLogUserInfo
	 * @param severity
	 * @param throwable
	 * @param objects
	 */
	private void logProcess(RuntimeLogUserInfo runtimeLogUserInfo,
			byte severity, Throwable throwable, Object... objects) {

		try {

			AppAlarm alarm = getAlarmDetails(DEFAULT_ALARM_ID);

			RuntimeLogInfo runtimeLogInfo = getRuntimeValues(runtimeLogUserInfo, throwable,objects);

			// A copy carries the requested severity so the shared alarm held in logAlarms keeps
			// its own.
			AppAlarm alarmCopy = getNewAlarm(runtimeLogUserInfo, alarm, "",severity);

			LogEvent logEvent = new LogEvent(alarmCopy, runtimeLogInfo,this.appLogConfig);

			queueManager.produceLog(logEvent);

		} catch (Exception e2) {

			System.out.println("Error in logOperation() " + e2.getMessage());
		}
	}

	// adding getting new alarm with custom serirety
	private AppAlarm getNewAlarm(RuntimeLogUserInfo runtimeLogUserInfo,
			AppAlarm alarm, String message, int severity) {

		// Every field except severity is taken from the given alarm.
		return new AppAlarm(alarm.getId(), severity,alarm.getConnectorOrder(), alarm.getMessage(),
								alarm.getDiagnose(), alarm.getSolution(), alarm.getModuleName(), 
									alarm.getAppName(),alarm.getIdRangeStartsWith());
	}
	

	/**
	 * getting RUNTIME VAL -CUSTOMER ID,USER ID,USER Ip. and OBJECT (VARGS Value)
	 * 
	 * @param runtimeLogUserInfo
	 * @param throwable
	 * @param objects
	 * @return the runtime log info
	 */
	private <E> RuntimeLogInfo getRuntimeValues(RuntimeLogUserInfo runtimeLogUserInfo, Throwable throwable,E objects)
	{
		// A null throwable or null objects leaves the corresponding field unset.
		RuntimeLogInfo rData = new RuntimeLogInfo();
		
		rData.setCustomerId(runtimeLogUserInfo.getCustomerId());
		rData.setUserId(runtimeLogUserInfo.getUserId());
		rData.setUserIpAddress(runtimeLogUserInfo.getUserIpAddress());

		if (throwable != null) 
			rData.setThrowable(throwable);
		
		if (objects!= null)
			rData.setParameters(objects);

		return rData;
	}

	@SuppressWarnings("unused")
	private void setStackInfo(StackTraceElement[] se, RuntimeLogInfo runtimeLogInfo) {

		if (se != null && se.length > 0) {
		}
	}

	/**
	 * get Alarm Details from Alarm xml
	 * 
	 * @param id
	 * @return the alarm with the given id
	 */
	private AppAlarm getAlarmDetails(int id) {

		AppAlarm alarm = logAlarms.getLogAlarm(id);

		// The message names the missing id, for example "10000 not found in XML file".
		if (alarm == null)
			throw new NullPointerException(id + " not found in XML file");

		return alarm;
	}

	// Logger Implementation of log observer Interface

	/**
	 * This is the call back method of observer interface
	 */
	public void update() {

		// The two fields are replaced one after the other, so a log call running meanwhile can
		// pair the new configuration with the previous alarms.
		this.appLogConfig = this.xmlObserverSubject.getUpdateConfig(this);
		this.logAlarms = this.xmlObserverSubject.getLogAlarms();
	}

	/**
	 * setting subject for the Observer Interface
	 */
	public void setSubject(LogConfigObserverSubject sub) {
		this.xmlObserverSubject = sub;
	}


	/**
	 * Following method should only use for displaying the logs at the UI part, 
	 * this should not be used for logging in its context. event key is not coming, no need to recheck the log eligibility. 
	 */
	public final LogEvent getLogEventForDisplay(
			RuntimeLogUserInfo runtimeLogUserInfo,Integer alarmId,Object... objects) {
		
		// alarmId is unboxed, so null throws NullPointerException. The event is returned and never
		// queued.
		AppAlarm alarm = getAlarmDetails(alarmId);
		
		RuntimeLogInfo runtimeLogInfo = getRuntimeValues(runtimeLogUserInfo, null, objects);
		
		return new LogEvent(alarm, runtimeLogInfo, this.appLogConfig);
		
	}
	
	


}
