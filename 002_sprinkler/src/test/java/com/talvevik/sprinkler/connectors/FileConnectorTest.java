/*
 * Checks rollover and recovery of the file connector, using two file connectors in one logger that
 * is set up once for the whole class. Each test reads the per-customer log files and backup
 * folders that the connectors produce. Because the logger and folders are shared, the tests keep
 * apart by folder or customer id: customer 5 in each folder, and customers 6 and 7 for the blocked
 * file.
 */
package com.talvevik.sprinkler.connectors;

import static com.talvevik.sprinkler.TestConf.alarm;
import static com.talvevik.sprinkler.TestConf.alarms;
import static com.talvevik.sprinkler.TestConf.config;
import static com.talvevik.sprinkler.TestConf.fileConnector;
import static com.talvevik.sprinkler.TestConf.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talvevik.sprinkler.core.RuntimeLogInfoImpl;
import com.talvevik.sprinkler.core.RuntimeLogUserInfo;
import com.talvevik.sprinkler.core.Sprinkler;

import java.io.File;
import java.util.HashMap;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Rollover of the file connector: connector 1 rolls over by time on every event (0 hours) and
 * keeps 2 backups, connector 2 by time or size (1 MB); alarm 7001 reaches only the first, 7002
 * only the second.
 */
public class FileConnectorTest {

	/**
	 * A class rule, so the folder lives as long as the logger that init configures once for all
	 * tests.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static final RuntimeLogUserInfo USER = new RuntimeLogInfoImpl(5, "u", "ip");
	private static File timed, sized;

	@BeforeClass
	public static void init() throws Exception {
		File dir = tmp.getRoot();
		timed = new File(dir, "timed");
		sized = new File(dir, "sized");
		// The first connector rolls over on time with 0 hours and keeps 2 backups; the second uses
		// policy 2 with a 1 MB size and a buffer size of 10.
		config(dir, 1,
				fileConnector(1, 1, true, timed, "file.rollover.time", "0", "file.rollover.time.unit", "HOURS",
						"backup.keep.last.x.files", "2"),
				fileConnector(2, 1, true, sized, "file.rollover.policy", "2", "file.rollover.size", "1", "buffer.size", "10"));
		alarms(dir, "1,1", alarm(7001, 2, "1,0", "timed %s"), alarm(7002, 2, "0,1", "sized %s %s"));
		new Sprinkler().initLogger(new File(dir, "appLogConfig.xml"), new File(dir, "appLogAlarm.xml"), new HashMap<>());
	}

	@Test
	public void timeRolloverZipsTheOldFileAndKeepsTheNewestBackups() throws Exception {
		// Every event rolls the timed file over, so the live file ends up with only the fifth
		// event and older files are zipped into backup.
		for (int i = 1; i <= 5; i++) {
			Sprinkler.logger.log(USER, 7001, i);
			Thread.sleep(50);
		}
		// waitFor returns the file's text once it contains the given string.
		String log = waitFor(new File(timed, "5app.log"), "timed 5");
		assertFalse(log.contains("timed 4"));
		String[] backups = new File(timed, "backup").list();
		assertEquals(2, backups.length);
		for (String backup : backups) {
			// Backup names are the customer id, "app", digits and ".zip".
			assertTrue(backup, backup.matches("5app[0-9]+\\.zip"));
		}
	}

	@Test
	public void aLogFileThatCouldNotBeOpenedIsOpenedByTheNextEvent() throws Exception {
		// A directory sitting at customer 6's log path makes the file impossible to open, so the
		// event for 6 is lost; customer 7's file then shows the connector still writes.
		File blocked = new File(sized, "6app.log");
		assertTrue(blocked.mkdirs());
		Sprinkler.logger.log(new RuntimeLogInfoImpl(6, "u", "ip"), 7002, 1, "lost");
		Sprinkler.logger.log(new RuntimeLogInfoImpl(7, "u", "ip"), 7002, 2, "after");
		waitFor(new File(sized, "7app.log"), "sized 2 after");
		// Once the directory is gone, the next event for customer 6 creates the file at that path,
		// and waitFor can read it.
		assertTrue(blocked.delete());
		Sprinkler.logger.log(new RuntimeLogInfoImpl(6, "u", "ip"), 7002, 3, "kept");
		waitFor(blocked, "sized 3 kept");
	}

	@Test
	public void sizeRolloverStartsANewFileOnceTheFileReachesTheSize() throws Exception {
		// 6000 events with about 200 padding characters each come to over 1.2 million characters,
		// more than 1024 * 1024. The test therefore expects exactly one rollover, one backup and a
		// live file under 1 MB.
		String padding = new String(new char[200]).replace('\0', 'x');
		for (int i = 1; i <= 6000; i++) {
			Sprinkler.logger.log(USER, 7002, i, padding);
		}
		waitFor(new File(sized, "5app.log"), "sized 6000 ");
		assertEquals(1, new File(sized, "backup").list().length);
		assertTrue(new File(sized, "5app.log").length() < 1024 * 1024);
	}
}
