/*
 * Decides when a log file must roll over and archives it. checkRollOver picks a time, size or
 * combined test from file.rollover.policy. rollOverFile moves the file into the backup path under
 * a timestamped name, zips it and deletes the moved copy, and deleteBackupFiles trims old zips.
 * The size test and the public deleteBackupFiles read the file given to setFile, so setFile must
 * be called first. Every setting is read from the config at each call, so a config passed to
 * setConnectorConfig takes effect at once.
 */
package com.talvevik.sprinkler.connectors.file;

import com.talvevik.sprinkler.core.config.LogConnectorConfig;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class BackupFileHandler {

    private LogConnectorConfig connectorConfig;
    private File file;

    public BackupFileHandler(LogConnectorConfig connectorConfig) {
        this.connectorConfig = connectorConfig;
    }

    public final boolean checkRollOver(Date creationDate) throws Exception {

        boolean rollover = false;
        // Policy 0 is time, 1 is size and 2 is either one. Any other number matches no case and
        // returns false, and a non-numeric value throws NumberFormatException.
        int rolloverPolicy = Integer.parseInt((String) connectorConfig.getProperty("file.rollover.policy"));
        switch (rolloverPolicy) {
            case 0:
                rollover = checkTimeBasedRollover(creationDate);
                break;
            case 1:
                rollover = checkSizeBasedRollover();
                break;
            case 2: {
                // Short-circuit: the size check runs only when the time check is false.
                rollover = checkTimeBasedRollover(creationDate) || checkSizeBasedRollover();
                break;
            }
        }
        return rollover;
    }

    private boolean checkTimeBasedRollover(Date creationDate) throws Exception {

        int duration = Integer.parseInt((String) connectorConfig.getProperty("file.rollover.time"));
        // The unit is upper-cased first, so "days" works as well as "DAYS".
        String unit = ((String) connectorConfig.getProperty("file.rollover.time.unit")).trim().toUpperCase();
        boolean rollover = false;
        Calendar cal = Calendar.getInstance();
        // The due time is the creation time plus the duration in the chosen unit. For example, a
        // file created at 10:00 with 6 HOURS is due from 16:00 on.
        if (unit.equalsIgnoreCase("HOURS") || unit.equalsIgnoreCase("DAYS") || unit.equalsIgnoreCase("MONTHS")) {
            cal.setTime(creationDate);
            switch (unit) {
                case "HOURS":
                    cal.add(Calendar.HOUR, duration);
                    break;
                case "DAYS":
                    cal.add(Calendar.DATE, duration);
                    break;
                case "MONTHS":
                    cal.add(Calendar.MONTH, duration);
                    break;
            }
        } else {
            throw new Exception("Incorrect file rollover details");
        }
        // The check is inclusive, so a file rolls as soon as the current time reaches the due
        // time.
        if (new Date().getTime() >= cal.getTimeInMillis()) {
            rollover = true;
        }
        return rollover;
    }

    private boolean checkSizeBasedRollover() throws Exception {

        int size = Integer.parseInt((String) connectorConfig.getProperty("file.rollover.size"));
        String unit = ((String) connectorConfig.getProperty("file.rollover.size.unit")).trim().toUpperCase();
        boolean rollover = false;
        if (unit.equalsIgnoreCase("MB") || unit.equalsIgnoreCase("GB")) {
            switch (unit) {
                case "MB":
                    // Size check needs the file set by setFile first.
                    rollover = file.length() >= ((long) size * 1024 * 1024);
                    break;
                case "GB":
                    // The long cast keeps the product from overflowing int. For example, 3 GB is
                    // 3221225472 bytes, which is above Integer.MAX_VALUE.
                    rollover = file.length() >= ((long) size * 1024 * 1024 * 1024);
                    break;
            }
        } else {
            throw new Exception("Incorrect file rollover details");
        }
        return rollover;
    }

    public final void rollOverFile(File file) {
        try {
            // The new name lies in the backup path, so the log leaves the output path before it is
            // zipped.
            File renamedFile = new File(getBackupFileName(file.getName()));
            file.renameTo(renamedFile);
            String fileNameWithPath = renamedFile.getAbsolutePath();
            byte[] buffer = new byte[1024];
            // The zip name swaps ".log" for ".zip", e.g. "c1app20240101.log" becomes
            // "c1app20240101.zip".
            try (ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(fileNameWithPath.replace(".log", ".zip"))))) {

                // The zip entry keeps the original log name, while its bytes are read from the
                // moved copy.
                zos.putNextEntry(new ZipEntry(file.getName()));
                int length;
                try (FileInputStream fis = new FileInputStream(fileNameWithPath)) {
                    while ((length = fis.read(buffer)) > 0) {
                        zos.write(buffer, 0, length);
                    }
                }
                zos.closeEntry();
            }
            // Only the zip remains once the moved log is deleted. Any failure along the way is
            // printed and not thrown.
            Files.delete(Paths.get(fileNameWithPath));
        } catch (Exception e) {
            System.err.println("Exception in rollOverFile " + e.getMessage());
        }
    }

    private String getBackupPath() {
        return (String) connectorConfig.getProperty("backup.path");
    }

    /**
     * Name is backup path plus log name without its extension plus formatted date plus ".log",
     * the form deleteBackupFiles looks for once zipped.
     */
    private String getBackupFileName(String fileName) {
        // The date pattern must yield digits only, or the [0-9]+ pattern in deleteBackupFiles will
        // not find these zips.
        String fileNamePattern = (String) connectorConfig.getProperty("backup.date.pattern");
        return getBackupPath() + File.separator + fileName.replace(".log", "")
                + new SimpleDateFormat(fileNamePattern).format(new Date())
                + ".log";
    }

    public void deleteBackupFiles() {
        int filesToKeep = Integer.parseInt((String) connectorConfig
                .getProperty("backup.keep.last.x.files"));
        // For example, file c1app.log gives (c1app)[0-9]+(.zip), which is matched
        // case-insensitively against whole names in the backup path.
        String filePattern = "(" + file.getName().replace(".log", "") + ")[0-9]+(.zip)";
        deleteBackupFiles(filePattern, filesToKeep);
    }

    private void deleteBackupFiles(String filePattern, int filesToKeep) {
        Pattern pattern = Pattern.compile(filePattern, Pattern.CASE_INSENSITIVE);
        File directory = new File(getBackupPath());
        File[] files = directory.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return pattern.matcher(file.getName()).matches();
            }
        });
        // For example, 7 matching zips with filesToKeep 5 delete files[0] and files[1]. At or
        // below the limit, nothing is deleted.
        if (files.length > filesToKeep) {
            // Sorts ascending by last-modified time, so the oldest files come first. Equal times
            // compare as 0.
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File o1, File o2) {
                    int ret = 0;
                    if (o1.lastModified() > o2.lastModified()) {
                        ret = 1;
                    } else if (o1.lastModified() < o2.lastModified()) {
                        ret = -1;
                    } else {
                        if (o1.lastModified() == o2.lastModified()) {
                            ret = 0;
                        }
                    }
                    return ret;
                }
            });

            // Oldest first: delete all but the newest filesToKeep
            for (int i = 0; i < (files.length - filesToKeep); i++) {
                files[i].delete();
            }
        }
    }

    public LogConnectorConfig getConnectorConfig() {
        return connectorConfig;
    }

    public void setConnectorConfig(LogConnectorConfig connectorConfig) {
        this.connectorConfig = connectorConfig;
    }

    public void setFile(File file) {
        this.file = file;
    }

}
