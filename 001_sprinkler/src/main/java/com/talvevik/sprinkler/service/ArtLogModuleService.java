/*
 * Exposes REST endpoints under /LogModule for reading and saving log-module settings. update links
 * the incoming module's alarms to it, wraps the module in a business component, merges it through
 * the repository, and then rewrites the application's alarm XML file from that component. findAll
 * returns every stored module. Both endpoints report results in a ResponseBean with success,
 * message and data keys. Repository failures use the persistence exception's own status; anything
 * else gets 400.
 */
package com.talvevik.sprinkler.service;

import com.athena.framework.server.bean.ResponseBean;
import com.athena.framework.server.exception.repository.SpartanPersistenceException;
import com.athena.framework.server.helper.RuntimeLogInfoHelper;
import com.talvevik.sprinkler.core.Sprinkler;
import com.talvevik.sprinkler.entity.ArtAppAlarm;
import com.talvevik.sprinkler.entity.ArtBusinessComponent;
import com.talvevik.sprinkler.entity.ArtLogModule;
import com.talvevik.sprinkler.repository.ArtLogModuleRepository;

import java.io.File;
import java.io.FileWriter;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ResourceLoader;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/LogModule")
public class ArtLogModuleService {

	@Autowired
	private RuntimeLogInfoHelper runtimeLogInfoHelper;
	
	@Autowired
	private Sprinkler applifireLogger;
	
	@Autowired
	private ArtLogModuleRepository repo;
	
	@Autowired
	private ResourceLoader resourceLoader;
	
	
	@RequestMapping(value ="/update",consumes = "application/json", method = RequestMethod.PUT)
	public HttpEntity<ResponseBean> update(@RequestBody ArtLogModule entity,HttpServletRequest request)
	{
		ResponseBean responseBean = new ResponseBean();
		HttpStatus httpStatus = HttpStatus.OK;		
		try
		{			
			// If getAppAlarm returns null, the resulting NullPointerException falls to the generic
			// catch and produces a 400 response.
			Iterator<ArtAppAlarm> appAlarmIterator =entity.getAppAlarm().iterator();
			while(appAlarmIterator.hasNext())
			{
				ArtAppAlarm appAlarm = appAlarmIterator.next();
				// Sets each alarm's back-reference to this module before the merge, so the alarms
				// are saved pointing at the module in the request.
				appAlarm.setLogmodule(entity);
			}
			
			// The component exists only to render the XML file below; this method persists only
			// the module, not the component.
			ArtBusinessComponent component = new ArtBusinessComponent("appName");
			component.addLogModule(entity);

			repo.update(entity);

			
			// The file is written only after the merge has succeeded and committed. If writing
			// fails, the merged data stays saved while the client gets a 400. getFile throws when
			// the resource cannot be resolved to a file system path.
			File appLogAlarm = resourceLoader.getResource("WEB-INF/conf/appLogAlarm.xml").getFile();		
			// FileWriter without append truncates the file, so each update replaces the whole
			// alarm configuration.
			try (FileWriter logAlarm = new FileWriter(appLogAlarm)) {
				logAlarm.write(component.toXMLString());
			}
			
			responseBean.add("success",true);
		    responseBean.add("message","Successfully updated ");
			responseBean.add("data", "");
		
		}catch(SpartanPersistenceException e){
			
			httpStatus = e.getHttpStatus();
			responseBean = e.prepareExceptionBean(applifireLogger, runtimeLogInfoHelper.getRuntimeLogInfo(), new Object[0]);

			return new ResponseEntity<ResponseBean>(responseBean, e.getHttpStatus());
			
		}catch (Exception e) 
		{
			// Unlike the success path, success is set to the string "false" here, not a boolean.
			responseBean.add("success","false");
			responseBean.add("message"," Error in updating entity"+e.getMessage());
			httpStatus=HttpStatus.BAD_REQUEST;
		}
		
		 return new ResponseEntity<ResponseBean>(responseBean, httpStatus);
	}
	
	/**
	 * The mapping requires a JSON Content-Type even on this GET, so requests without that header
	 * are rejected before the method runs.
	 */
	@RequestMapping(value ="/findAll",consumes = "application/json", method = RequestMethod.GET)
	public HttpEntity<ResponseBean> findAll(HttpServletRequest request)
	{
		ResponseBean responseBean = new ResponseBean();
		HttpStatus httpStatus = HttpStatus.OK;		
		try
		{			
			List<ArtLogModule> lstLogModule = repo.findAll();
			responseBean.add("success",true);
			responseBean.add("message","Successfully retrived ");
			responseBean.add("data",lstLogModule);
		
		}catch(SpartanPersistenceException e){
			
			httpStatus = e.getHttpStatus();
			responseBean = e.prepareExceptionBean(applifireLogger, runtimeLogInfoHelper.getRuntimeLogInfo(), new Object[0]);

			return new ResponseEntity<ResponseBean>(responseBean, e.getHttpStatus());
			
		}catch (Exception e) 
		{
			responseBean.add("success",false);
			responseBean.add("message"," Error in retriveing entity"+e.getMessage());
			httpStatus=HttpStatus.BAD_REQUEST;
		}
		
		 return new ResponseEntity<ResponseBean>(responseBean, httpStatus);
	}
	
	
}
