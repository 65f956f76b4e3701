/*
 * Drives the logger end to end against a live database over JDBC. The test writes the connector
 * and alarm XML into a temporary folder and passes the JDBC settings in the system connector map.
 * It then logs events for a customer id unique to the run and polls the events table through its
 * own connection until that customer's expected row count appears. It checks three cases: a full
 * batch, a short batch committed by timeout, and a failing batch that leaves none of its rows
 * behind.
 */
package com.talvevik.sprinkler.connectors;

import static com.talvevik.sprinkler.TestConf.alarm;
import static com.talvevik.sprinkler.TestConf.alarms;
import static com.talvevik.sprinkler.TestConf.config;
import static com.talvevik.sprinkler.TestConf.connector;
import static org.junit.Assert.assertEquals;

import com.talvevik.sprinkler.core.RuntimeLogInfoImpl;
import com.talvevik.sprinkler.core.Sprinkler;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The database connector against the MariaDB of db/start.sh, with the settings handed to
 * db.connector the way TestAppLogger and AppLoggerConfig hand them.
 */
public class DBConnectorTest {

	/**
	 * The connector (through the system map) and waitForRows use this same database, so the rows
	 * the logger writes are the rows counted.
	 */
	private static final String URL = "jdbc:mysql://localhost:10004/testingapp";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void eachEventBecomesARowInBatches() throws Exception {
		File dir = tmp.getRoot();
		// Batch size 2 and a 20 second thread timeout give the two commit paths the test checks:
		// two events fill a batch, while one event waits for the timeout.
		config(dir, 1, connector(2, 1, true, "com.talvevik.sprinkler.connectors.db.DBConnector", "db.connector",
				"tablename", "art_log_events_t", "batchSize", "2", "threadPoolSize", "1", "thread.timeout", "20"));
		// Alarm 6000 puts its first argument into "Order %s", so arguments 1 and 2 give messages
		// "Order 1" and "Order 2", whose minimum is "Order 1".
		alarms(dir, "0,1", alarm(6000, 3, null, "Order %s"));
		HashMap<String, Object> db = new HashMap<>();
		db.put("drivername", "com.mysql.cj.jdbc.Driver");
		db.put("url", URL);
		db.put("username", "testingapp");
		db.put("password", "PASSWORD_PLACEHOLDER");
		HashMap<String, HashMap<String, Object>> system = new HashMap<>();
		// The settings travel in a map keyed by connector name and hold the driver, URL and
		// account the connector opens.
		system.put("DB.Connector", db);
		new Sprinkler().initLogger(new File(dir, "appLogConfig.xml"), new File(dir, "appLogAlarm.xml"), system);

		// The id follows the clock so that rows left by earlier runs are not counted; for example,
		// a millisecond value ending in 123456 gives 1000 + 123456 = 124456.
		int customer = 1000 + (int) (System.currentTimeMillis() % 1000000);
		RuntimeLogInfoImpl user = new RuntimeLogInfoImpl(customer, "u", "ip");
		Sprinkler.logger.log(user, 6000, "Cls", "meth", 1);
		Sprinkler.logger.log(user, 6000, "Cls", "meth", 2);
		// the full batch is committed at once, long before the 20 s timeout
		assertEquals("Order 1|Cls|meth|WARNING|6000|app", waitForRows(customer, 2, 10));
		// a batch that does not fill is committed when the timeout passes
		Sprinkler.logger.log(user, 6000, "Cls", "meth", 3);
		// Three rows are expected: the two already committed and the third event alone, with 40
		// seconds allowed against the 20 second timeout.
		waitForRows(customer, 3, 40);

		// a batch that fails (a class name longer than its column) is rolled back whole
		RuntimeLogInfoImpl other = new RuntimeLogInfoImpl(customer + 1, "u", "ip");
		// The 300-character class name does not fit its column, so the batch of events 4 and 5
		// fails and both roll back; events 6 and 7 form the next batch, leaving 2 rows whose
		// minimum message is "Order 6".
		Sprinkler.logger.log(other, 6000, new String(new char[300]).replace('\0', 'C'), "meth", 4);
		Sprinkler.logger.log(other, 6000, "Cls", "meth", 5);
		Sprinkler.logger.log(other, 6000, "Cls", "meth", 6);
		Sprinkler.logger.log(other, 6000, "Cls", "meth", 7);
		assertEquals("Order 6|Cls|meth|WARNING|6000|app", waitForRows(customer + 1, 2, 10));
	}

	/**
	 * Polls every 100 ms until the customer has exactly count rows. It then returns the minimum
	 * message and the maxima of the other columns, joined by "|". When all rows share a value, its
	 * maximum is that value. Throws AssertionError once the time runs out.
	 */
	private static String waitForRows(int customer, int count, int seconds) throws Exception {
		// The multiplication is done in long, so a large seconds value cannot overflow int.
		long end = System.currentTimeMillis() + seconds * 1000L;
		try (Connection connection = DriverManager.getConnection(URL, "testingapp", "PASSWORD_PLACEHOLDER");
				PreparedStatement select = connection.prepareStatement("select count(*), min(message), max(class_name), "
						+ "max(method_name), max(severity), max(alarm_id), max(app_name) from art_log_events_t where customer_id = ?")) {
			select.setInt(1, customer);
			while (System.currentTimeMillis() < end) {
				try (ResultSet row = select.executeQuery()) {
					// An aggregate query without group by returns one row even when nothing
					// matches, so next() needs no check.
					row.next();
					// The match must be exact: a count that overshoots keeps polling until the
					// deadline and then fails.
					if (row.getInt(1) == count) {
						return row.getString(2) + "|" + row.getString(3) + "|" + row.getString(4) + "|" + row.getString(5) + "|"
								+ row.getInt(6) + "|" + row.getString(7);
					}
				}
				Thread.sleep(100);
			}
		}
		throw new AssertionError(count + " rows never reached art_log_events_t in " + seconds + " s");
	}
}
