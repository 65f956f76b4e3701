/*
 * Stand-in for the outside framework's application set-up, which can't be had: the database
 * connection, by default the project's MariaDB; the system properties sprinkler.db.driver,
 * sprinkler.db.url, sprinkler.db.user and sprinkler.db.password override it.
 */
package com.athena.config.appsetUp.model;

import org.springframework.stereotype.Component;

@Component
public class AppConfiguration {

	private final DatabaseConfig databaseConfig = new DatabaseConfig();

	public DatabaseConfig getDatabaseConfig() {
		return databaseConfig;
	}

	public static class DatabaseConfig {

		private final ConnectionConfig connectionConfig = new ConnectionConfig();

		public ConnectionConfig getConnectionConfig() {
			return connectionConfig;
		}
	}

	public static class ConnectionConfig {

		public String getDriverName() {
			return System.getProperty("sprinkler.db.driver", "com.mysql.cj.jdbc.Driver");
		}

		public String getUrl() {
			return System.getProperty("sprinkler.db.url", "jdbc:mysql://localhost:10004/testingapp");
		}

		public String getUserName() {
			return System.getProperty("sprinkler.db.user", "testingapp");
		}

		public String getPassword() {
			return System.getProperty("sprinkler.db.password", "PASSWORD_PLACEHOLDER");
		}
	}
}
