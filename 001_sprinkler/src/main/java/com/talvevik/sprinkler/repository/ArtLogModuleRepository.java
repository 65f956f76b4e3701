/*
 * Declares persistence operations for log-module entities: merging one entity's state and loading
 * every stored entity, with failures reported as SpartanPersistenceException.
 */
package com.talvevik.sprinkler.repository;

import com.athena.framework.server.exception.repository.SpartanPersistenceException;
import com.talvevik.sprinkler.entity.ArtLogModule;

import java.util.List;

public interface ArtLogModuleRepository 
{
	public void update(ArtLogModule entity) throws  SpartanPersistenceException ;
	
	public List<ArtLogModule> findAll() throws  SpartanPersistenceException ;
}
