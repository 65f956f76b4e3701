/*
 * Runs a Sprinkler logger from the command line: it builds database connection properties, passes
 * them with two config files to initLogger, then logs the same runtime info forever.
 */
package com.talvevik.sprinkler.test;

import com.talvevik.sprinkler.core.RuntimeLogInfoImpl;
import com.talvevik.sprinkler.core.RuntimeLogUserInfo;
import com.talvevik.sprinkler.core.Sprinkler;

import java.io.File;
import java.util.HashMap;

public class TestAppLogger {

	public static void main(String[] args) throws Exception{
		System.out.println("Test2");
		RuntimeLogUserInfo runtimeInfo = new RuntimeLogInfoImpl(100, "hj", "test_UserIp");
		// Both args[0] and args[1] must be given; with fewer arguments this throws
		// ArrayIndexOutOfBoundsException before any logging.
		File appLogConfig = new File(args[0]);
		File appLogAlarm = new File(args[1]);
		Sprinkler logger = new Sprinkler();
		
		HashMap<String, HashMap<String, Object>> mapSysConProp = new HashMap <String, HashMap <String, Object>> ();
		HashMap<String, Object> dbConProp = new HashMap<String, Object>();
		dbConProp.put("database", "MYSQL");
		dbConProp.put("drivername", "com.mysql.jdbc.Driver");
		dbConProp.put("url", "jdbc:mysql://localhost:10004/testingapp");
		dbConProp.put("username", "testingapp");
		dbConProp.put("password", "PASSWORD_PLACEHOLDER");
		
		mapSysConProp.put("db.connector", dbConProp);
		
		
		logger.initLogger(appLogConfig, appLogAlarm, mapSysConProp);
		
		int i=0;
		// The loop has no exit condition, so it runs until the process is killed or logging
		// throws.
		while(true)
		{
			i++;
			System.out.println("Iteration " + i);
			// Logs through the static Sprinkler.logger field, not the local instance.
			Sprinkler.logger.log(runtimeInfo, 5000, 1);
		}
		
	}

}
