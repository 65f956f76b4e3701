/*
 * Exercises the public logging calls against one logger, set up once for the class on event queue
 * type 2. The logger has two file connectors, default alarm 10000 and alarm 6000. Tests read
 * customer 7's file from connector 1, which writes under the system path, and from connector 2,
 * which writes in its own folder. Since the shared logger appends across tests, each test waits
 * for its own last message rather than counting lines. The tests also cover display events, the
 * config's XML and an unknown alarm id.
 */
package com.talvevik.sprinkler.core;

import static com.talvevik.sprinkler.TestConf.alarm;
import static com.talvevik.sprinkler.TestConf.alarms;
import static com.talvevik.sprinkler.TestConf.config;
import static com.talvevik.sprinkler.TestConf.fileConnector;
import static com.talvevik.sprinkler.TestConf.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.talvevik.sprinkler.core.model.LogEvent;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The logger as a caller uses it, on an event queue of type 2: connector 1 (level 1) writes
 * where the system connector properties point it, connector 2 (level 3) where its XML says.
 */
public class SprinklerTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static final RuntimeLogUserInfo USER = new RuntimeLogInfoImpl(7, "u7", "ip7");
	private static File xmlDir, systemDir, second;

	@BeforeClass
	public static void init() throws Exception {
		File dir = tmp.getRoot();
		xmlDir = new File(dir, "xml");
		systemDir = new File(dir, "system");
		second = new File(dir, "second");
		config(dir, 2, fileConnector(1, 1, true, xmlDir), fileConnector(2, 3, true, second));
		// The replace adds idRangeStartsWith="6000" to the alarm element, which the display test
		// reads back. Alarm 6000 takes orders "3,3" and so reaches the level 3 connector, while
		// the default "2,2" does not.
		alarms(dir, "2,2", alarm(10000, 2, null, "%s"), alarm(6000, 3, "3,3", "Order %s of %s").replace("<AppAlarm", "<AppAlarm idRangeStartsWith=\"6000\""));
		HashMap<String, Object> fileProperties = new HashMap<>();
		fileProperties.put("output.path", systemDir.getPath() + File.separator);
		HashMap<String, HashMap<String, Object>> system = new HashMap<>();
		// The entry keyed "FILE1" replaces connector 1's output.path; the test proves this by
		// finding no file under xmlDir.
		system.put("FILE1", fileProperties);
		new Sprinkler().initLogger(new File(dir, "appLogConfig.xml"), new File(dir, "appLogAlarm.xml"), system);
	}

	@Test
	public void logByAlarmWritesTheFormattedMessageToEachConnectorItsOrderReaches() throws Exception {
		Sprinkler.logger.log(USER, 10000, "only-level-1");
		// Arguments fill the %s marks in order, so 1 and 2 give "Order 1 of 2". Given class and
		// method names first, these appear as their own tab fields. A throwable is printed on the
		// line after the message.
		Sprinkler.logger.log(USER, 6000, 1, 2);
		Sprinkler.logger.log(USER, 6000, "Cls", "meth", "C", "D");
		Sprinkler.logger.log(USER, 6000, "Cls", "meth", new IllegalStateException("boom"), "E", "F");

		// The test treats the last event's text as the sign that the three earlier events are in
		// the file too.
		String first = waitFor(new File(systemDir, "7app.log"), "Order E of F");
		assertTrue(first.contains("\tu7\tip7\tcore\t6000\tWarning\tOrder 1 of 2"));
		assertTrue(first.contains("\tcore\t6000\tWarning\tCls\tmeth\tOrder C of D"));
		assertTrue(first.contains("Order E of F" + System.lineSeparator() + "java.lang.IllegalStateException: boom"));
		assertTrue(first.contains("\tcore\t10000\tInfo\tonly-level-1"));
		assertFalse("the system properties moved connector 1", new File(xmlDir, "7app.log").exists());

		String secondLog = waitFor(new File(second, "7app.log"), "Order E of F");
		assertFalse("order 2 does not reach level 3", secondLog.contains("only-level-1"));

		// An alarm id with no entry, such as 4242, throws NullPointerException.
		assertThrows(NullPointerException.class, () -> Sprinkler.logger.log(USER, 4242, "x"));
	}

	@Test
	public void severityMethodsLogOnTheDefaultAlarmWithTheirLabel() throws Exception {
		// Debug falls below every connector's level and is dropped, while trace and fatal are
		// written on alarm 10000 under their own labels.
		Sprinkler.logger.debug(USER, "below-every-level");
		Sprinkler.logger.trace(USER, "traced");
		Sprinkler.logger.fatal(USER, "fatal-one");

		String log = waitFor(new File(systemDir, "7app.log"), "fatal-one");
		assertTrue(log.contains("\t10000\tTrace\ttraced"));
		assertTrue(log.contains("\t10000\tFatal\tfatal-one"));
		assertFalse(log.contains("below-every-level"));
	}

	@Test
	public void eventForDisplayHoldsTheFormattedMessage() {
		// Builds the event with its formatted message and alarm, with no connector writing it.
		LogEvent event = Sprinkler.logger.getLogEventForDisplay(USER, 6000, "x", "y");
		assertEquals("Order x of y", event.getDisplayMessage());
		assertEquals(6000, event.getLogAlarm().getIdRangeStartsWith());
	}

	@Test
	public void configToXMLStringIsWellFormed() throws Exception {
		// The config's XML must parse with root AppLogConfig and contain the Warning label as a
		// property value.
		String xml = Sprinkler.logger.getLogEventForDisplay(USER, 6000).getLogConfig().toXMLString();
		// Serializing to a null stream checks only that the logging properties can be serialized.
		new ObjectOutputStream(OutputStream.nullOutputStream())
				.writeObject(Sprinkler.logger.getLogEventForDisplay(USER, 6000).getLogConfig().getLogginProperties());
		assertEquals("AppLogConfig", DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes())).getDocumentElement().getNodeName());
		assertTrue(xml, xml.contains(">Warning</property>"));
	}
}
