/*
 * Edits the alarm file and then the connector file while the logger runs. Each change is checked
 * only after the refresh period has passed, through what two file connectors write for customer 3.
 */
package com.talvevik.sprinkler.core;

import static com.talvevik.sprinkler.TestConf.alarm;
import static com.talvevik.sprinkler.TestConf.alarms;
import static com.talvevik.sprinkler.TestConf.config;
import static com.talvevik.sprinkler.TestConf.fileConnector;
import static com.talvevik.sprinkler.TestConf.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Edits of the two files while the logger runs (event queue type 0) take effect after the refresh
 * period of 10 seconds.
 */
public class LogConfigReloadTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static final RuntimeLogUserInfo USER = new RuntimeLogInfoImpl(3, "u", "ip");

	@Test
	public void editedFilesTakeEffectAfterTheRefreshPeriod() throws Exception {
		File dir = tmp.getRoot(), first = new File(dir, "first"), second = new File(dir, "second");
		config(dir, 0, fileConnector(1, 1, true, first), fileConnector(2, 1, true, second));
		String[] alarms = { alarm(10000, 2, null, "%s"), alarm(6000, 2, "2,2", "%s") };
		alarms(dir, "1,1", alarms);
		new Sprinkler().initLogger(new File(dir, "appLogConfig.xml"), new File(dir, "appLogAlarm.xml"), new HashMap<>());
		Sprinkler.logger.info(USER, "before");
		waitFor(new File(second, "3app.log"), "before");
		// Each 11 second sleep outlasts the 10 second refresh period, so the next edit or event
		// falls after a reload.
		Thread.sleep(11000);

		// The whole alarm file is rewritten with both original alarms plus 6100, which takes the
		// default orders and so reaches both connectors.
		alarms(dir, "1,1", alarms[0], alarms[1], alarm(6100, 2, null, "added %s"));
		Thread.sleep(11000);
		Sprinkler.logger.log(USER, 6100, 1);
		waitFor(new File(first, "3app.log"), "added 1");

		// connector 1 now needs order 2, connector 2 is disabled
		config(dir, 0, fileConnector(1, 2, true, first), fileConnector(2, 1, false, second));
		Thread.sleep(11000);
		// Info on the default alarm carries order 1, below connector 1's new level 2, while alarm
		// 6000 carries order 2, so only "order 2" reaches the first folder.
		Sprinkler.logger.info(USER, "order 1");
		Sprinkler.logger.log(USER, 6000, "order 2");
		String log = waitFor(new File(first, "3app.log"), "order 2");
		assertFalse(log.contains("order 1"));
		Thread.sleep(1500);
		// With connector 2 disabled, its file still ends with "added 1" and holds neither of the
		// later events.
		assertTrue(waitFor(new File(second, "3app.log"), "added 1").endsWith("added 1" + System.lineSeparator()));
	}
}
