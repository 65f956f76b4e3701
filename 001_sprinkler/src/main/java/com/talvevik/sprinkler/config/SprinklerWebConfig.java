/*
 * Builds the persistence side of the web application: a connection source from the database
 * settings AppConfiguration supplies, a JPA entity manager factory over it, and a transaction
 * manager over that factory. Spring wires the three by their parameter types, so the data source
 * exists before the factory and the factory before the transaction manager.
 */
package com.talvevik.sprinkler.config;

import com.athena.config.appsetUp.model.AppConfiguration;

import java.util.Collections;

import javax.persistence.EntityManagerFactory;
import javax.sql.DataSource;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.orm.jpa.JpaTransactionManager;
import org.springframework.orm.jpa.LocalContainerEntityManagerFactoryBean;
import org.springframework.orm.jpa.vendor.EclipseLinkJpaVendorAdapter;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.annotation.EnableTransactionManagement;
import org.springframework.web.servlet.config.annotation.EnableWebMvc;

/**
 * Spring configuration of the web service: the controllers, repositories and logger found by the
 * scan, and the database they use (EclipseLink over the connection AppConfiguration gives).
 */
@Configuration
@EnableWebMvc
@EnableTransactionManagement
@ComponentScan({ "com.talvevik.sprinkler", "com.athena" })
public class SprinklerWebConfig {

	// Opens connections with the URL, user, password and driver class from the connection
	// settings; a DriverManagerDataSource makes a fresh connection on each request rather than
	// pooling them.
	@Bean
	public DataSource dataSource(AppConfiguration appConfiguration) {
		AppConfiguration.ConnectionConfig connection = appConfiguration.getDatabaseConfig().getConnectionConfig();
		DriverManagerDataSource dataSource = new DriverManagerDataSource(connection.getUrl(), connection.getUserName(),
				connection.getPassword());
		dataSource.setDriverClassName(connection.getDriverName());
		return dataSource;
	}

	@Bean
	public LocalContainerEntityManagerFactoryBean entityManagerFactory(DataSource dataSource) {
		LocalContainerEntityManagerFactoryBean factory = new LocalContainerEntityManagerFactoryBean();
		factory.setDataSource(dataSource);
		factory.setPackagesToScan("com.talvevik.sprinkler.entity");
		factory.setJpaVendorAdapter(new EclipseLinkJpaVendorAdapter());
		// Turns off EclipseLink's bytecode weaving, so the entities run as plain classes without a
		// load-time weaver.
		factory.setJpaPropertyMap(Collections.singletonMap("eclipselink.weaving", "false"));
		return factory;
	}

	@Bean
	public PlatformTransactionManager transactionManager(EntityManagerFactory entityManagerFactory) {
		return new JpaTransactionManager(entityManagerFactory);
	}
}
