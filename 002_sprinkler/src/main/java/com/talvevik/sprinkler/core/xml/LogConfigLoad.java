package com.talvevik.sprinkler.core.xml;

import com.talvevik.sprinkler.core.config.AppLogConfig;
import com.talvevik.sprinkler.core.model.AppAlarms;
import com.talvevik.sprinkler.core.model.SystemConnectorProperties;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Updates application configuration information if any change detected from
 * external file sources. It does scanning of file on time interval.
 */
public final class LogConfigLoad extends TimerTask implements LogConfigObserverSubject{

    private LogConfigObserver logConfigObserver;
    private LogAlarmSAXParser logAlarmSaxParser;
    private LogConfigSAXParser logConfigSaxParser;
    private boolean xmlChanged;
    private final Object mutex = new Object();
    /**
     * This stays at 10 s unless the refresh unit is minutes or hours.
     */
    private long scanDelay = 10000L;
    private File logConfigFile;
    private File alarmFile;
    private AppLogConfig appLogConfig;
    private AppAlarms appAlarms;
    private ArrayList<SystemConnectorProperties> lstSysConProp = new ArrayList<>();
    Timer timer = new Timer(true);

    public LogConfigLoad(File _appLogConfig, File _appLogAlarm){
        logConfigFile = _appLogConfig;
        alarmFile = _appLogAlarm;
    }


    /**
     * stop scanning for file change
     */
    public void stopScanning() {
        timer.cancel();
    }

    /**
     * Creates log config object for specified log file path. It also updates
     * application log config and alaram object and notify observer for update.
     * 
     * @param _lstSysConProp external properties of system connectors
     * @throws FileNotFoundException
     */
    public void setupScan(ArrayList<SystemConnectorProperties> _lstSysConProp) throws FileNotFoundException {
        try {
            // This forces notifyObservers to fire on the first load.
            this.xmlChanged = true; // For initial read
            this.lstSysConProp = _lstSysConProp;
            // Load application log configuration information
            readLogConfigFile();
            if (appLogConfig == null || appAlarms == null) {
                throw new FileNotFoundException("Unable to read " + logConfigFile + " or " + alarmFile);
            }

            // Handles properties refresh
            if (appLogConfig.getLogginProperties().getLogPropRefresh() > 0) {
                // A TimerTask can only be scheduled once, so a second setupScan call throws
                // IllegalStateException, which is caught below.
                timer.schedule(this, new Date(),
                        this.getRefreshConfigTime(appLogConfig.getLogginProperties().getLogPropRefreshUnit()
                        ,appLogConfig.getLogginProperties().getLogPropRefresh()));
            }

        } catch (FileNotFoundException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Implements file monitor using TimerTask <br/>
     * Sets state changed when file last modification is within refresh threshold
     */
    @Override
    public void run() {
        try {
            // Check for new changes in application log configuration
            if (getCurrentDate() - logConfigFile.lastModified() <= scanDelay){
                this.xmlChanged = true;
                readLogConfigFile();
            }
            else if(getCurrentDate() - alarmFile.lastModified() <= scanDelay){
                this.xmlChanged = true;
                readAlarmFile();
                this.notifyObservers();
            }else{
                this.xmlChanged = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads log config xml file and populates log ocnfiguration
     */
    public void readLogConfigFile() {
        try {
            if(logConfigSaxParser == null){
                logConfigSaxParser = new LogConfigSAXParser(lstSysConProp);
            }
            appLogConfig = (AppLogConfig) logConfigSaxParser.parse(logConfigFile);
            this.readAlarmFile(); // Load companion alaram into connector
            this.notifyObservers();
        } catch (SAXParserException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads log alaram xml file and populates alarm object
     */
    private void readAlarmFile() {
        try {
            if(logAlarmSaxParser == null){
                // The parser is created once, sized from the first config's connector count. Later
                // config changes do not resize it.
                logAlarmSaxParser = new LogAlarmSAXParser(appLogConfig.getConnectorSize());
            }
            appAlarms = (AppAlarms) logAlarmSaxParser.parse(alarmFile);            
        } catch (SAXParserException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates time for refresh properties of application
     *
     * @param unit time unit
     * @param time time
     * @return scan-delay in milliseconds
     */
    private long getRefreshConfigTime(String unit, long time) {
        if(unit.equalsIgnoreCase("minutes")){
            // For example, 5 minutes gives 300000 ms. Units other than minutes and hours keep the
            // previous scanDelay.
            scanDelay = time * 60L * 1000L;
        }
        if(unit.equalsIgnoreCase("hours")){
            scanDelay = time * 60L * 60L * 1000L;
        }
        return scanDelay;
    }

    /**
     * Gets current date in long format
     *
     * @return long format date
     */
    private long getCurrentDate() {
        return new Date().getTime();
    }

    /**
     * Set log alarm parser
     *
     * @param xmlParser parser object
     */
    public void setXmlParser(LogAlarmSAXParser xmlParser) {
        this.logAlarmSaxParser = xmlParser;
    }

    /**
     * Adds log configuration observer
     * @param obj observer object
     */
    @Override
    public void register(LogConfigObserver obj) {
        if(obj == null) throw new NullPointerException("Null Observer");
        // Only one observer is held, and a new registration replaces the old one.
        logConfigObserver = obj;
    }

    /**
     * Removes log configuration observer
     * @param obj observer object
     */
    @Override
    public void unregister(LogConfigObserver obj) {
        // The argument is ignored, and any current observer is removed.
        logConfigObserver = null;
    }

    /**
     * Updates configuration information and notify observer
     */
    @Override
    public void notifyObservers() {
        // The flag is cleared only after a successful update, so an observer exception leaves it
        // set.
        synchronized (mutex) {
            if (!xmlChanged)
                return;
            logConfigObserver.update();
            this.xmlChanged = false;
        }
    }

    @Override
    public AppAlarms getLogAlarms() {
        return this.appAlarms;
    }

    @Override
    public AppLogConfig getUpdateConfig(LogConfigObserver obj) {
        // The argument is ignored. This returns the object held by the config parser.
        return (AppLogConfig)logConfigSaxParser.getObject();
    }
}
