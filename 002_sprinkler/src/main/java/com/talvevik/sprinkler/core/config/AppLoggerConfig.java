/*
 * Spring configuration that builds the Sprinkler logger bean. It resolves the two logging XML
 * files under the web application's conf directory, puts the database driver, URL, user name and
 * password from the application configuration into a map under the key "db.connector", and passes
 * all three to initLogger. Spring calls shutdown on the bean when the context closes.
 */
package com.talvevik.sprinkler.core.config;

import com.athena.config.appsetUp.model.AppConfiguration;
import com.talvevik.sprinkler.core.Sprinkler;

import java.io.File;
import java.util.HashMap;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.io.ResourceLoader;

@Configuration
public class AppLoggerConfig {

	@Autowired
	private ResourceLoader resourceLoader;

	@Autowired
	private AppConfiguration appConfiguration;

	@Bean(destroyMethod = "shutdown")
	public Sprinkler sprinkler() throws Exception {
		// Resource.getFile throws if the resource cannot be resolved to a file on the file system,
		// and that failure stops bean creation.
		File appLogConfig = resourceLoader.getResource("WEB-INF/conf/appLogConfig.xml").getFile();
		File appLogAlarm = resourceLoader.getResource("WEB-INF/conf/appLogAlarm.xml").getFile();
		
		HashMap<String, HashMap<String, Object>> mapSysConProp = new HashMap<>();
		HashMap<String, Object> dbConProp = new HashMap<>();
		dbConProp.put("drivername", appConfiguration.getDatabaseConfig().getConnectionConfig().getDriverName());
		dbConProp.put("url", appConfiguration.getDatabaseConfig().getConnectionConfig().getUrl());
		dbConProp.put("username", appConfiguration.getDatabaseConfig().getConnectionConfig().getUserName());
		dbConProp.put("password", appConfiguration.getDatabaseConfig().getConnectionConfig().getPassword());
		
		// The outer key names the connector these values are meant for; the inner keys are the
		// property names.
		mapSysConProp.put("db.connector", dbConProp);

		Sprinkler logger = new Sprinkler();
		logger.initLogger(appLogConfig, appLogAlarm, mapSysConProp);
		return logger;
		

	}


}
