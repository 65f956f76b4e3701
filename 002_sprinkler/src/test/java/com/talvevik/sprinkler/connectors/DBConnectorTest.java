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

	private static final String URL = "jdbc:mysql://localhost:10004/testingapp";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void eachEventBecomesARowInBatches() throws Exception {
		File dir = tmp.getRoot();
		config(dir, 1, connector(2, 1, true, "com.talvevik.sprinkler.connectors.db.DBConnector", "db.connector",
				"tablename", "art_log_events_t", "batchSize", "3", "threadPoolSize", "1", "thread.timeout", "1"));
		alarms(dir, "0,1", alarm(6000, 3, null, "Order %s"));
		HashMap<String, Object> db = new HashMap<>();
		db.put("drivername", "com.mysql.cj.jdbc.Driver");
		db.put("url", URL);
		db.put("username", "testingapp");
		db.put("password", "PASSWORD_PLACEHOLDER");
		HashMap<String, HashMap<String, Object>> system = new HashMap<>();
		system.put("DB.Connector", db);
		new Sprinkler().initLogger(new File(dir, "appLogConfig.xml"), new File(dir, "appLogAlarm.xml"), system);

		int customer = 1000 + (int) (System.currentTimeMillis() % 1000000);
		for (int i = 1; i <= 4; i++) {
			Sprinkler.logger.log(new RuntimeLogInfoImpl(customer, "u", "ip"), 6000, "Cls", "meth", i);
		}

		try (Connection connection = DriverManager.getConnection(URL, "testingapp", "PASSWORD_PLACEHOLDER");
				PreparedStatement select = connection.prepareStatement("select count(*), min(message), max(class_name), "
						+ "max(method_name), max(severity), max(alarm_id), max(app_name) from art_log_events_t where customer_id = ?")) {
			select.setInt(1, customer);
			for (int i = 0; i < 100; i++) {
				try (ResultSet row = select.executeQuery()) {
					row.next();
					if (row.getInt(1) == 4) {
						assertEquals("Order 1|Cls|meth|WARNING|6000|app", row.getString(2) + "|" + row.getString(3) + "|"
								+ row.getString(4) + "|" + row.getString(5) + "|" + row.getInt(6) + "|" + row.getString(7));
						return;
					}
				}
				Thread.sleep(200);
			}
		}
		throw new AssertionError("the four events never reached art_log_events_t");
	}
}
