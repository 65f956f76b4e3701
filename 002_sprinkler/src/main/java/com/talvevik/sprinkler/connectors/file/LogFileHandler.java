/*
 * Writes one customer-and-app log file through a buffered writer and flushes it on a daemon timer;
 * the handler is itself the timer's task. The constructor reads the buffer size, opens or rolls
 * the file and starts the timer. Each writeData checks rollover first, then archives through its
 * BackupFileHandler, opens a new file and trims old backups. Writes, rollover and the timed flush
 * are synchronized on the handler, so a flush never meets a half-swapped writer. closeFileHandler
 * flushes, closes and stops the timer.
 */
package com.talvevik.sprinkler.connectors.file;

import com.talvevik.sprinkler.core.config.LogConnectorConfig;
import com.talvevik.sprinkler.core.model.LogEvent;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class LogFileHandler extends TimerTask {

    private final String FILE_EXTENSION = ".log";
    private int BUFFER_SIZE;
    private Date creationTime = new Date();
    private BufferedWriter fileWriter;
    private File file;
    private LogConnectorConfig connectorConfig;
    private LogEvent logEvent;
    private final BackupFileHandler backupFileHandler;
    /**
     * The timer is a daemon, so it does not keep the JVM running.
     */
    private Timer timer = new Timer(true);
    private boolean isTimerStarted = false;

    public LogFileHandler(LogConnectorConfig connectorConfig, LogEvent logEvent) throws IOException {
        backupFileHandler = new BackupFileHandler(connectorConfig);
        this.connectorConfig = connectorConfig;
        this.logEvent = logEvent;
        setBufferSize();
        prepareFile();
        createTimerForFlush();
    }

    private void createTimerForFlush() {
        int period = Integer.parseInt((String) connectorConfig
                .getProperty("flush.period"));
        if (period <= 0) {
            period = 10;// seconds
        }
        // The first flush runs at once, then one runs every period seconds; for example,
        // flush.period 30 gives 30000 ms. A TimerTask can be scheduled only once, so this is
        // called only from the constructor.
        timer.schedule(this, new Date(), period * 1000);//in milli seconds
        isTimerStarted = true;
    }

    private void setBufferSize() {
        // The buffer size is in chars; zero or a negative value falls back to 10.
        BUFFER_SIZE = Integer.parseInt((String) connectorConfig.getProperty("buffer.size"));
        if (BUFFER_SIZE <= 0) {
            BUFFER_SIZE = 10; //Setting minimum
        }
    }

    private void prepareFile() throws IOException {
        // output.path is joined with no separator added, so it must end with one.
        file = new File(getLogFilePath() + getFileName());
        backupFileHandler.setFile(file);
        try {
            // An existing file is reopened for append, and its age counts from its last-modified
            // time. A restart therefore keeps the rollover schedule.
            if (file.exists()) {
                setExistingFile();
                if (checkRollover()) {
                    createNewFile();
                }
            } else {
                createNewFile();
            }
        } catch (IOException e) {
            // No handler is made for a file that cannot be opened, so the next event tries again.
            timer.cancel();
            throw e;
        }

    }

    private String getFileName() {
        StringBuffer sb = new StringBuffer();
        sb.append(logEvent.getRuntimeLogInfo().getCustomerId());
        sb.append(logEvent.getLogAlarm().getAppName());
        sb.append(FILE_EXTENSION);
        String name = sb.toString();
        // Rejects ids or app names that contain a path separator, so the name stays a single file
        // name within output.path.
        if (name.indexOf('/') >= 0 || name.indexOf(File.separatorChar) >= 0) {
            throw new IllegalArgumentException("Log file name must not contain a path separator: " + name);
        }
        return name;
    }

    private String getLogFilePath() {
        return (String) connectorConfig.getProperty("output.path");
    }

    private synchronized void setExistingFile() throws IOException {
        fileWriter = new BufferedWriter(new FileWriter(file, true), BUFFER_SIZE);
        creationTime = new Date(file.lastModified());
    }

    public synchronized void createNewFile() throws IOException {
        file = new File(getLogFilePath() + getFileName());
        creationTime = new Date();
        // The file opens in append mode, so if a file of that name still exists, new text follows
        // its content.
        fileWriter = new BufferedWriter(new FileWriter(file, true), BUFFER_SIZE);
    }

    public synchronized boolean checkRollover() {
        boolean rolledOver = false;
        try {
            if (backupFileHandler.checkRollOver(creationTime)) {
                // The writer is closed before the rename and zip so that buffered text is on disk
                // first. Errors are printed and reported as no rollover.
                fileWriter.close();
                backupFileHandler.rollOverFile(file);
                rolledOver = true;
                creationTime = new Date();
            }
        } catch (Exception e) {
            System.err.println("Exception occure in fileRolling " + e.getMessage());
        }
        return rolledOver;
    }

    public synchronized void writeData(LogEvent logEvent) throws IOException {
        this.logEvent = logEvent;
        // After a roll, a fresh file is opened and handed to the backup handler.
        if (checkRollover()) {
            createNewFile();
            backupFileHandler.setFile(file);
            backupFileHandler.deleteBackupFiles();
        }
        // The text goes into the buffer and reaches disk when the buffer fills, on the timed flush
        // or on close.
        fileWriter.write(logEvent.getFormattedMessage());
    }

    public void setConnectorConfig(LogConnectorConfig connectorConfig) {
        this.connectorConfig = connectorConfig;
        // The backup handler shares the config, so both read the same rollover and backup
        // settings.
        backupFileHandler.setConnectorConfig(connectorConfig);
    }

    @Override
    public synchronized void run() {
        try {
            fileWriter.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void stopFileTimer() {
        if (isTimerStarted) {
            // Cancelling stops all further timed flushes.
            timer.cancel();
        }
    }

    public void closeFileHandler() throws Exception {
        if (fileWriter != null) {
            try {
                fileWriter.flush();
                fileWriter.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        stopFileTimer();
    }
}
