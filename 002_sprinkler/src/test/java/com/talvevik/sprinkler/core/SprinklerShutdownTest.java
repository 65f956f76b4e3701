/*
 * Checks that shutdown writes out the lines that a file connector with an hour-long flush period
 * buffered for two customers, and that a later initLogger on a missing config file throws
 * FileNotFoundException.
 */
package com.talvevik.sprinkler.core;

import static com.talvevik.sprinkler.TestConf.alarm;
import static com.talvevik.sprinkler.TestConf.alarms;
import static com.talvevik.sprinkler.TestConf.config;
import static com.talvevik.sprinkler.TestConf.fileConnector;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SprinklerShutdownTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void shutdownWritesWhatEveryFileBuffered() throws Exception {
		File dir = tmp.getRoot();
		// no timed flush: only the shutdown puts the lines on disk
		config(dir, 1, fileConnector(1, 1, true, dir, "flush.period", "3600"));
		alarms(dir, "1", alarm(10000, 2, null, "%s"));
		Sprinkler sprinkler = new Sprinkler();
		sprinkler.initLogger(new File(dir, "appLogConfig.xml"), new File(dir, "appLogAlarm.xml"), new HashMap<>());

		Sprinkler.logger.info(new RuntimeLogInfoImpl(1, "u", "ip"), "first customer");
		Sprinkler.logger.info(new RuntimeLogInfoImpl(2, "u", "ip"), "second customer");
		// The pause leaves time for both events to reach the connector before shutdown.
		Thread.sleep(1000);
		sprinkler.shutdown();

		// Each customer gets its own file, named with its id followed by "app.log", in the output
		// folder.
		assertTrue(new String(Files.readAllBytes(new File(dir, "1app.log").toPath())).contains("first customer"));
		assertTrue(new String(Files.readAllBytes(new File(dir, "2app.log").toPath())).contains("second customer"));

		// initLogger runs again on the same, shut-down instance, and the missing config file makes
		// it throw.
		assertThrows(FileNotFoundException.class,
				() -> sprinkler.initLogger(new File(dir, "missing.xml"), new File(dir, "appLogAlarm.xml"), new HashMap<>()));
	}
}
