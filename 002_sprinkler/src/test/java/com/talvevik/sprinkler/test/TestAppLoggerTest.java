package com.talvevik.sprinkler.test;

import static com.talvevik.sprinkler.TestConf.waitFor;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The sample program on the shipped conf files, as the README runs it; its file connector writes
 * under logs/.
 */
public class TestAppLoggerTest {

	@Test
	public void logsAlarm5000UntilStopped() throws Exception {
		// Relative paths resolve against the working directory, which must be the folder above
		// 001_sprinkler. Deleting the old log keeps an earlier run's line from satisfying waitFor.
		File log = new File("logs/100sprinkler.log");
		Files.deleteIfExists(log.toPath());
		String conf = "001_sprinkler/src/main/webapp/WEB-INF/conf/";
		// This silences standard output for the rest of the JVM, since it is never restored.
		System.setOut(new PrintStream(OutputStream.nullOutputStream()));
		Thread program = new Thread(() -> {
			try {
				TestAppLogger.main(new String[] { conf + "appLogConfig.xml", conf + "appLogAlarm.xml" });
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		// The program logs until stopped, so a daemon thread lets the JVM exit after the test.
		program.setDaemon(true);
		program.start();
		waitFor(log, "\thj\ttest_UserIp\tcore\t5000\tInfo\tTest message 1");
	}
}
