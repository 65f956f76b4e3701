/*
 * Routes log events to one LogFileHandler per customer and app, creating a handler on first use
 * and reusing it afterwards. prepareConnector makes the output and backup directories. writeLog
 * passes events through checkWriteLog and hands on the ones it accepts, and shutdownConnector
 * closes every handler. writeLog is synchronized, which also guards the shared map and the lfw
 * field on that path.
 */
package com.talvevik.sprinkler.connectors.file;

import com.talvevik.sprinkler.connectors.AbstractConnector;
import com.talvevik.sprinkler.core.model.LogEvent;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public final class FileConnector extends AbstractConnector {

    /**
     * Holds one handler per customer-and-app key for the life of the connector; only removeFromMap
     * drops one.
     */
    private final HashMap<String, LogFileHandler> mapFile = new HashMap<>();
    private LogFileHandler lfw = null;

    @Override
    public void prepareConnector() throws Exception {

        // Directories are made with their missing parents.
        String outputPath = getConnectorConfig().getProperty("output.path").toString();
        String backupPath = getConnectorConfig().getProperty("backup.path").toString();
        File outpathDir = new File(outputPath);
        if (!outpathDir.exists()) {
            try {
                outpathDir.mkdirs();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        File backupPathDir = new File(backupPath);
        if (!backupPathDir.exists()) {
            try {
                backupPathDir.mkdirs();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public synchronized void writeLog(LogEvent logEvent) {
        try {
            if (checkWriteLog(logEvent)) {
                writeData(logEvent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void writeData(LogEvent logEvent) {
        try {
            // Key is the customer id followed by the app name
            String fileName = getFileName(logEvent);

            if (!checkExistInMap(fileName)) {
                lfw = new LogFileHandler(getConnectorConfig(), logEvent);
                addInMap(fileName, lfw);
            } else {
                lfw = getFromMap(fileName);
                // The current config is pushed into a reused handler, so changed rollover, backup
                // or path settings apply from its next write.
                lfw.setConnectorConfig(getConnectorConfig());
            }
            lfw.writeData(logEvent);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addInMap(String key, Object value) {
        // The value must be a LogFileHandler, or the cast throws ClassCastException.
        mapFile.put(key, (LogFileHandler) value);
    }

    @Override
    public void removeFromMap(String key) {
        mapFile.remove(key);
    }

    @Override
    public boolean checkExistInMap(String key) {
        return mapFile.containsKey(key);
    }

    @Override
    public LogFileHandler getFromMap(String key) {
        return mapFile.get(key);
    }

    private String getFileName(LogEvent logEvent) {

        StringBuffer sb = new StringBuffer();
        // For example, customer c1 and app app give the key c1app. LogFileHandler builds the same
        // string plus .log for its file name.
        sb.append(logEvent.getRuntimeLogInfo().getCustomerId());
        sb.append(logEvent.getLogAlarm().getAppName());
        return sb.toString();
    }

    @Override
    public void shutdownConnector() {
        // Every customer-and-app handler is flushed and closed.
        for (LogFileHandler handler : mapFile.values()) {
            // Each handler is closed inside its own try, so one failure does not stop the rest.
            try {
                handler.closeFileHandler();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
