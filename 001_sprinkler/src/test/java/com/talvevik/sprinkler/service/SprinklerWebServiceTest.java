/*
 * Starts the web service's Spring context over a temporary copy of the webapp folder and drives it
 * through MockMvc with JSON requests against a real database. Each test empties the tables first,
 * then stores, reads and updates a log configuration or a log module, checks the XML written from
 * the stored data, or forces database failures by renaming tables to check the error answers and
 * the log line. The context, the copy and the MockMvc client are shared by all tests.
 */
package com.talvevik.sprinkler.service;

import static com.talvevik.sprinkler.TestConf.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.talvevik.sprinkler.config.SprinklerWebConfig;
import com.talvevik.sprinkler.core.RuntimeLogInfoImpl;
import com.talvevik.sprinkler.core.Sprinkler;
import com.talvevik.sprinkler.core.config.AppLogConfig;
import com.talvevik.sprinkler.core.config.LogConnectorConfig;
import com.talvevik.sprinkler.core.xml.LogConfigSAXParser;
import com.talvevik.sprinkler.repository.ArtLoggerRepository;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.stream.Stream;

import javax.persistence.EntityManagerFactory;
import javax.sql.DataSource;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockServletContext;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.RequestBuilder;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.support.AnnotationConfigWebApplicationContext;

/**
 * The web service as web.xml starts it, over a copy of its webapp folder whose file connector
 * writes into the copy, against the MariaDB of db/start.sh.
 */
public class SprinklerWebServiceTest {

	/**
	 * Deleted after the class; holds the webapp copy and the files tests write.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static final ObjectMapper JSON = new ObjectMapper();
	/**
	 * One logging configuration with two properties, severity 2 labelled Info and one enabled file
	 * connector (cid 1, level 2) writing to out/.
	 */
	private static final String CONFIG = "{\"loggingProperties\":["
			+ "{\"attributeName\":\"eventQueueType\",\"attributeValue\":\"1\",\"attributeDisplayName\":\"Queue type\"},"
			+ "{\"attributeName\":\"eventQueueSize\",\"attributeValue\":\"500\"}],"
			+ "\"alarmSeverity\":[{\"attributeName\":\"2\",\"attributeValue\":\"Info\"}],"
			+ "\"connectorArray\":[{\"cid\":1,\"id\":\"file.connector\",\"name\":\"File\",\"className\":\"com.talvevik.sprinkler.connectors.file.FileConnector\","
			+ "\"enabled\":true,\"logLevel\":2,\"systemDefined\":true,\"logConnectorProperties\":[{\"attributeName\":\"output.path\",\"attributeValue\":\"out/\"}]}]}";

	private static File webapp;
	private static AnnotationConfigWebApplicationContext context;
	private static MockMvc mvc;

	@BeforeClass
	public static void start() throws Exception {
		webapp = tmp.newFolder("webapp");
		Path shipped = Paths.get("001_sprinkler/src/main/webapp");
		try (Stream<Path> files = Files.walk(shipped)) {
			// Files.walk yields each directory before its contents, so every parent exists when a
			// file is copied; the root maps to the empty path and so onto webapp itself, which
			// REPLACE_EXISTING may overwrite while it is still empty.
			for (Path file : (Iterable<Path>) files::iterator) {
				Files.copy(file, webapp.toPath().resolve(shipped.relativize(file).toString()), StandardCopyOption.REPLACE_EXISTING);
			}
		}
		Path config = webapp.toPath().resolve("WEB-INF/conf/appLogConfig.xml");
		// Points every logs/ path of the shipped logger configuration at the copy, so the file
		// connector writes under webapp/logs, where the failure test reads it.
		Files.write(config, new String(Files.readAllBytes(config)).replace("logs/", webapp.getPath() + "/logs/").getBytes());

		context = new AnnotationConfigWebApplicationContext();
		// Resolves servlet-context resources such as WEB-INF/conf against the copy rather than the
		// source tree.
		context.setServletContext(new MockServletContext("file:" + webapp.getPath(), new FileSystemResourceLoader()));
		context.register(SprinklerWebConfig.class);
		context.refresh();
		mvc = MockMvcBuilders.webAppContextSetup(context).build();
	}

	@AfterClass
	public static void stop() {
		context.close();
	}

	@Before
	public void emptyTables() {
		// Clears every table the tests touch, so counts and the first row found belong to the
		// current test.
		JdbcTemplate jdbc = new JdbcTemplate(context.getBean(DataSource.class));
		for (String table : new String[] { "art_log_config_m", "art_logging_properties", "art_log_severity", "art_log_connector",
				"art_log_connector_attributes", "art_log_module", "art_app_alarm" }) {
			jdbc.update("delete from " + table);
		}
	}

	private static JsonNode call(RequestBuilder request, int status) throws Exception {
		MvcResult result = mvc.perform(request).andReturn();
		// On a status mismatch the response body becomes the assertion message.
		assertEquals(result.getResponse().getContentAsString(), status, result.getResponse().getStatus());
		return JSON.readTree(result.getResponse().getContentAsString());
	}

	private static MockHttpServletRequestBuilder json(MockHttpServletRequestBuilder request) {
		return request.contentType("application/json");
	}

	@Test
	public void loggerConfigurationIsStoredReadAndUpdatedInPlace() throws Exception {
		// With no configuration stored, findAll answers 400 with success false.
		assertEquals(false, call(json(get("/Logger/findAll")), 400).get("success").asBoolean());

		call(json(put("/Logger/update")).content(CONFIG), 200);
		ObjectNode stored = (ObjectNode) call(json(get("/Logger/findAll")), 200).get("data");
		assertEquals("file.connector", stored.at("/connectorArray/0/id").asText());
		assertEquals("out/", stored.at("/connectorArray/0/logConnectorProperties/0/attributeValue").asText());

		((ObjectNode) stored.at("/connectorArray/0")).put("logLevel", 4);
		call(json(put("/Logger/update")).content(stored.toString()), 200);
		JsonNode updated = call(json(get("/Logger/findAll")), 200).get("data");
		assertEquals(stored.get("appConfigId"), updated.get("appConfigId"));
		assertEquals(stored.at("/connectorArray/0/attributeId"), updated.at("/connectorArray/0/attributeId"));
		assertEquals(4, updated.at("/connectorArray/0/logLevel").asInt());
		// Exactly one connector row proves the update merged into the stored row rather than
		// inserting a new one.
		assertEquals(Integer.valueOf(1), new JdbcTemplate(context.getBean(DataSource.class))
				.queryForObject("select count(*) from art_log_connector", Integer.class));
	}

	@Test
	public void storedConfigurationToXMLStringLoadsIntoTheLogger() throws Exception {
		call(json(put("/Logger/update")).content(CONFIG), 200);
		File file = tmp.newFile();
		// Writes the stored configuration's XML, read through the repository, to a file for the
		// logger's own parser.
		Files.write(file.toPath(), context.getBean(ArtLoggerRepository.class).findAll().get(0).toXMLString().getBytes());

		AppLogConfig loaded = (AppLogConfig) new LogConfigSAXParser(new ArrayList<>()).parse(file);
		assertEquals(1, loaded.getLogginProperties().getEventQueueType());
		assertEquals(500, loaded.getLogginProperties().getEventQueueSize());
		assertEquals("Info", loaded.getLogginProperties().getSeverityLabel(2));
		LogConnectorConfig connector = loaded.getConnector("file.connector");
		// Expected values in order: cid 1, level 2, enabled, the class name, the name File and
		// output.path out/, all taken from CONFIG.
		assertEquals("1 2 true com.talvevik.sprinkler.connectors.file.FileConnector File out/", connector.getConnectorId() + " "
				+ connector.getLevel() + " " + connector.isEnable() + " " + connector.getClassName() + " " + connector.getName() + " "
				+ connector.getProperty("output.path"));
	}

	@Test
	public void logModuleIsStoredAndItsAlarmReachesTheRunningLogger() throws Exception {
		// A module billing with one alarm 7001 whose message holds <, & and a %s placeholder.
		call(json(put("/LogModule/update")).content("{\"name\":\"billing\",\"severity\":2,\"connectorOrder\":\"1,1,1,1\","
				+ "\"appAlarm\":[{\"alarmId\":7001,\"severity\":3,\"connectorOrder\":\"1,1,1,1\",\"message\":\"Invoice %s failed <retry & check>\"}]}"), 200);
		JsonNode modules = call(json(get("/LogModule/findAll")), 200).get("data");
		assertEquals("billing 7001", modules.at("/0/name").asText() + " " + modules.at("/0/appAlarm/0/alarmId").asText());
		// The stored module is also written to the alarm file the logger reads.
		assertTrue(new String(Files.readAllBytes(webapp.toPath().resolve("WEB-INF/conf/appLogAlarm.xml"))).contains("<AppAlarm id=\"7001\""));

		// The running logger picks up the alarm file later; until then the lookup throws
		// NullPointerException, so it retries every 100 ms and gives up after the 251st try, about
		// 25 seconds.
		for (int i = 0;; i++) {
			try {
				// Parameter 12 fills %s, and the < and & must come back as they were stored.
				assertEquals("Invoice 12 failed <retry & check>", Sprinkler.logger.getLogEventForDisplay(new RuntimeLogInfoImpl(1, "u", "ip"), 7001, 12).getDisplayMessage());
				return;
			} catch (NullPointerException notYet) {
				if (i == 250) throw notYet;
				Thread.sleep(100);
			}
		}
	}

	@Test
	public void persistenceFailureAnswersThroughSpartanPersistenceExceptionAndIsLogged() throws Exception {
		JdbcTemplate jdbc = new JdbcTemplate(context.getBean(DataSource.class));
		// Renaming the table makes each module query fail; finally restores it even when the
		// call's assertion fails, so later tests find the table.
		jdbc.execute("rename table art_log_module to art_log_module_away");
		JsonNode answer;
		try {
			answer = call(json(get("/LogModule/findAll")), 500);
		} finally {
			jdbc.execute("rename table art_log_module_away to art_log_module");
		}
		assertEquals("false Error in retrieving entity", answer.get("success") + " " + answer.get("message").asText());
		// Waits until the log file holds the database's error text before checking the line.
		String log = waitFor(new File(webapp, "logs/1sprinkler.log"), "doesn't exist");
		assertTrue(log.contains("\t127.0.0.1\tcore\t10000\tCritical\tError in retrieving entity"));
	}

	@Test
	public void failedConfigurationUpdateAnswersThroughSpartanPersistenceException() throws Exception {
		call(json(put("/Logger/update")).content(CONFIG), 200);
		JsonNode stored = call(json(get("/Logger/findAll")), 200).get("data");
		// Empties the entity manager factory's shared cache, so the merge has to read the stored
		// rows from the database and meets the renamed table.
		context.getBean(EntityManagerFactory.class).getCache().evictAll();
		JdbcTemplate jdbc = new JdbcTemplate(context.getBean(DataSource.class));
		jdbc.execute("rename table art_log_config_m to art_log_config_away");
		JsonNode answer;
		try {
			answer = call(json(put("/Logger/update")).content(stored.toString()), 500);
		} finally {
			jdbc.execute("rename table art_log_config_away to art_log_config_m");
		}
		assertEquals("false Error in entity updation", answer.get("success") + " " + answer.get("message").asText());
	}

	@Test
	public void moduleWithoutAlarmsIsABadRequest() throws Exception {
		// A module without appAlarm is refused with 400 and success false.
		assertEquals("false", call(json(put("/LogModule/update")).content("{\"name\":\"empty\"}"), 400).get("success").asText());
	}
}
