/*
 * Stand-in for the outside framework's ResourceFactoryManagerHelper, which can't be had: hands on
 * Spring's transaction-bound EntityManager.
 */
package com.athena.config.server.helper;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Component;

@Component
public class ResourceFactoryManagerHelper {

	@PersistenceContext
	private EntityManager entityManager;

	public EntityManager getResource() {
		return entityManager;
	}
}
