/*
 * Implements the log-module repository on JPA. Each call takes an EntityManager from the injected
 * resource helper, runs a merge or a query, and rewraps PersistenceException as
 * SpartanPersistenceException, so callers handle one exception type. The class-level
 * @Transactional makes both methods run inside a Spring-managed transaction that ends when the
 * method returns.
 */
package com.talvevik.sprinkler.repository;

import com.athena.config.server.helper.ResourceFactoryManagerHelper;
import com.athena.framework.server.exception.repository.SpartanPersistenceException;
import com.athena.framework.server.helper.RuntimeLogInfoHelper;
import com.talvevik.sprinkler.entity.ArtLogModule;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
@Transactional
public class ArtLogModuleRepositoryImpl implements ArtLogModuleRepository
{

	@Autowired
	private ResourceFactoryManagerHelper emfResource;
	
	@Autowired
	private RuntimeLogInfoHelper runtimeLogInfoHelper;


	
	@Override
	public void update(ArtLogModule entity)throws  SpartanPersistenceException 
	{
		try 
		{
			EntityManager emanager =  emfResource.getResource();
			// The managed instance that merge returns is not kept, so the caller still holds the
			// object it passed in, and later changes to that object are not tracked by the
			// EntityManager.
			emanager.merge(entity);
		}
		catch (PersistenceException e) 
		{
			throw new SpartanPersistenceException("Error in entity updation",e);
		}		
	}

	@Override
	public List<ArtLogModule> findAll()  throws SpartanPersistenceException 
	{
		try 
		{
			EntityManager emanager = emfResource.getResource();  
			return emanager.createQuery("select u from ArtLogModule u").getResultList();
		}
		catch (PersistenceException e) 
		{
			throw new SpartanPersistenceException("Error in retrieving entity",e);			
		}
		
	}
	
}
