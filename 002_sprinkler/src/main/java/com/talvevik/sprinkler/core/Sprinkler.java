package com.talvevik.sprinkler.core;

import com.talvevik.sprinkler.core.model.SystemConnectorProperties;
import com.talvevik.sprinkler.core.xml.LogConfigLoad;
import com.talvevik.sprinkler.core.xml.LogConfigObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Class Represents the point of contact to the system where we can 
 * customize it as per need using a uniform design. 
 * 
 */
public final class Sprinkler {

	/**
	 * Static and shared by all Sprinkler instances. It stays null until initLogger runs.
	 */
	public static LogManager logger;

	/**
	 * Static while scanner and xmlObserver belong to each instance, so once any instance is
	 * initialized, initLogger on another instance does nothing.
	 */
	private static boolean initialized = false;
	private LogConfigLoad scanner;
	private LogConfigObserver xmlObserver;
	private ArrayList<SystemConnectorProperties> lstSystemConnector = new ArrayList<SystemConnectorProperties>();

	
	/**
	 * 
	 * Method to initialized the logger system and create Appenders by 
	 * using the log configuration file and log alarm file
	 * 
	 * @param _appLogConfig - XML file contain the Appenders and there configuration
	 * @param _appLogAlarm - XML file contain the user defined alarms
	 * @throws Exception - Need to handle by the caller
	 * 
	 * creating Log management and setting appenders
	 */
	public void initLogger(File _appLogConfig, File _appLogAlarm,HashMap<String, HashMap<String, Object>> _mapSystemConnectorProperties) throws Exception {

		if (!initialized) {

			logger = new LogManager();

			for (Map.Entry<String, HashMap<String, Object>> set : _mapSystemConnectorProperties.entrySet()) 
			{
				SystemConnectorProperties systemConProp = new SystemConnectorProperties(set.getKey(),set.getValue());
				lstSystemConnector.add(systemConProp);
			}

			// startObserver must deliver the configuration before initQueueManager reads it.
			this.startObserver(_appLogConfig, _appLogAlarm);
			logger.initQueueManager();
			initialized = true;
		}

	}

	/**
	 * 
	 * Method to stop the log loading xml scanner system
	 * 
	 * @throws Exception - Need to handle by the caller
	 * 
	 */
	public void stopObserver() throws Exception {

		if (initialized) {
			this.scanner.unregister(this.xmlObserver);
			this.scanner.stopScanning();

			// After this, a later initLogger builds a new LogManager.
			initialized = false;
		} else {
			throw new Exception("Logger not initialized.");
		}
	}

	/**
	 * 
	 * Method to start the log loading xml scanner system
	 * 
	 * @param _appLogConfig - XML file contain the Appenders and there configuration
	 * @param _appLogAlarm - XML file contain the user defined alarms
	 * @throws Exception - Need to handle by the caller 
	 * 
	 */
	public void startObserver(File _appLogConfig, File _appLogAlarm)
			throws Exception {

		// A restart unregisters and stops the previous scanner first, so only one scanner feeds
		// the logger.
		if (initialized) {
			this.stopObserver();
		}

		this.xmlObserver = logger;
		this.scanner = new LogConfigLoad(_appLogConfig, _appLogAlarm);
		this.xmlObserver.setSubject(this.scanner);

		this.scanner.register(this.xmlObserver);
		// Gets the connector list built in initLogger. A direct call before initLogger passes an
		// empty list.
		this.scanner.setupScan(lstSystemConnector);
		initialized = true;
	}

	/*
	 * When server will stop, then it will call this method to stop consuming the log.
	 * @return void
	 * @throws Exception
	 */
	public void stopQueue() throws Exception {
		logger.stopLogQueue();
	}

	/*
	 * When logger will stop while shutdown of the server
	 * @return void
	 * @throws Exception
	 */
	public void shutdown() throws Exception{
		// Each step has its own try, so the queue is still stopped when stopping the observer
		// fails, for example when not initialized.
		try{
			stopObserver();
		}catch(Exception e){
			e.printStackTrace();
		}
		try{
			stopQueue();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
}
