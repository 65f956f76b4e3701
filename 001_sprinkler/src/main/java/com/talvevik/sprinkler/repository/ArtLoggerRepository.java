/*
 * Declares persistence operations for log configuration entities: merging one configuration and
 * loading all stored configurations, with failures reported as SpartanPersistenceException.
 */
package com.talvevik.sprinkler.repository;

import com.athena.framework.server.exception.repository.SpartanPersistenceException;
import com.talvevik.sprinkler.entity.ArtLogConfig;

import java.util.List;

public interface ArtLoggerRepository 
{
	public void update(ArtLogConfig logger) throws  SpartanPersistenceException ;

	public List<ArtLogConfig> findAll() throws  SpartanPersistenceException ;
	
}
