-- Tables of the JPA entities (001_sprinkler) and of the database connector (002_sprinkler).
CREATE TABLE IF NOT EXISTS art_log_config_m (
	log_config_id VARCHAR(64) NOT NULL PRIMARY KEY
);

CREATE TABLE IF NOT EXISTS art_logging_properties (
	attribute_id VARCHAR(64) NOT NULL PRIMARY KEY,
	log_config_id VARCHAR(64),
	attribute_name VARCHAR(255),
	attribute_value VARCHAR(1024),
	attribute_comment VARCHAR(1024),
	attribute_display_name VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS art_log_severity (
	severity_id VARCHAR(64) NOT NULL PRIMARY KEY,
	log_config_id VARCHAR(64),
	severity INT,
	label VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS art_log_connector (
	connector_id VARCHAR(64) NOT NULL PRIMARY KEY,
	log_config_id VARCHAR(64),
	cid INT,
	id VARCHAR(255),
	connector_name VARCHAR(255),
	class_name VARCHAR(255),
	enabled BOOLEAN,
	log_level INT,
	system_defined BOOLEAN
);

CREATE TABLE IF NOT EXISTS art_log_connector_attributes (
	attribute_id VARCHAR(64) NOT NULL PRIMARY KEY,
	connector_id VARCHAR(64),
	attribute_name VARCHAR(255),
	attribute_value VARCHAR(1024),
	attribute_comment VARCHAR(1024),
	attribute_display_name VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS art_log_module (
	id VARCHAR(64) NOT NULL PRIMARY KEY,
	log_module_name VARCHAR(255),
	connector_order_id VARCHAR(255),
	severity INT,
	id_range_starts_with INT,
	system_defined BOOLEAN
);

CREATE TABLE IF NOT EXISTS art_app_alarm (
	id VARCHAR(64) NOT NULL PRIMARY KEY,
	log_module_id VARCHAR(64),
	alarm_id INT,
	severity INT,
	connector_order_id VARCHAR(255),
	message VARCHAR(4000),
	diagnose VARCHAR(4000),
	solution VARCHAR(4000)
);

CREATE TABLE IF NOT EXISTS art_log_events_t (
	event_id BIGINT,
	app_name VARCHAR(255),
	time_stamp DATETIME(3),
	customer_id INT,
	user_id VARCHAR(255),
	ip_address VARCHAR(64),
	module VARCHAR(255),
	alarm_id INT,
	severity VARCHAR(64),
	class_name VARCHAR(255),
	method_name VARCHAR(255),
	message TEXT,
	throwable_message TEXT
);
