/*
 * Implements the logger-configuration repository on JPA, with an EntityManager taken from the
 * injected resource helper on each call. Only update is transactional and converts its failures
 * into SpartanPersistenceException. findAll runs its query without that annotation and lets
 * provider exceptions pass through unchanged.
 */
package com.talvevik.sprinkler.repository;

import com.athena.config.server.helper.ResourceFactoryManagerHelper;
import com.athena.framework.server.exception.repository.SpartanPersistenceException;
import com.athena.framework.server.helper.RuntimeLogInfoHelper;
import com.talvevik.sprinkler.entity.ArtLogConfig;

import java.util.List;

import javax.persistence.EntityManager;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
public class ArtLoggerRepositoryImpl implements ArtLoggerRepository
{

	@Autowired
	private ResourceFactoryManagerHelper emfResource;
	
	@Autowired
	private RuntimeLogInfoHelper runtimeLogInfoHelper;

	@Override
	@Transactional
	public void update(ArtLogConfig logger) throws  SpartanPersistenceException 
	{		
		EntityManager emanager;
		try 
		{
			emanager = emfResource.getResource();
			emanager.merge(logger);
		} 
		catch (Exception e) 
		{
			// Because Exception is caught rather than PersistenceException, a failure inside
			// getResource is wrapped as well.
			throw new SpartanPersistenceException("Error in entity updation",e);
		}	

	}

	@Override
	public List<ArtLogConfig> findAll()  throws SpartanPersistenceException 
	{
		EntityManager emanager = emfResource.getResource();  
		// An empty table yields an empty list, not null.
		return emanager.createQuery("select u from ArtLogConfig u").getResultList();
	}
	
}
