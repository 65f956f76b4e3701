/*
 * Exposes REST endpoints under /Logger for the application's logging configuration, converting
 * between the AppLogConfig transfer bean and the ArtLogConfig entity. update converts the bean
 * with toEntity and merges it. findAll loads all stored configurations but returns only the first,
 * as a bean. Repository failures are printed and then turned into an error bean carrying the
 * exception's status; other failures yield 400.
 */
package com.talvevik.sprinkler.service;

import com.athena.framework.server.bean.ResponseBean;
import com.athena.framework.server.exception.repository.SpartanPersistenceException;
import com.athena.framework.server.helper.RuntimeLogInfoHelper;
import com.talvevik.sprinkler.core.Sprinkler;
import com.talvevik.sprinkler.entity.ArtLogConfig;
import com.talvevik.sprinkler.logconfig.model.AppLogConfig;
import com.talvevik.sprinkler.repository.ArtLoggerRepository;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/Logger")
public class ArtLoggerService {
	
	@Autowired
	private RuntimeLogInfoHelper runtimeLogInfoHelper;
	
	@Autowired
	private Sprinkler sprinkler;
	
	@Autowired
	private ArtLoggerRepository repo;


	  @RequestMapping(value = "/update",consumes = "application/json", method = RequestMethod.PUT)
	  public HttpEntity<ResponseBean> update(@RequestBody AppLogConfig bean,HttpServletRequest req)
	  {
		  	ResponseBean responseBean = new ResponseBean();
			HttpStatus httpStatus = HttpStatus.OK;		
			try
			{
				// toEntity runs inside the try, so a conversion error is reported as a 400 with
				// its message instead of escaping the controller.
				repo.update(bean.toEntity());
				
				responseBean.add("success",true);
			    responseBean.add("message","Successfully updated ");
				responseBean.add("data", "");
			
			}catch(SpartanPersistenceException e){
				
				e.printStackTrace();
			
				httpStatus = e.getHttpStatus();
				responseBean = e.prepareExceptionBean(sprinkler, runtimeLogInfoHelper.getRuntimeLogInfo(), new Object[0]);

				return new ResponseEntity<ResponseBean>(responseBean, e.getHttpStatus());
				
			}catch (Exception e) 
			{
				responseBean.add("success","false");
				responseBean.add("message"," Error in updating entity"+e.getMessage());
				httpStatus=HttpStatus.BAD_REQUEST;
			}
			
			 return new ResponseEntity<ResponseBean>(responseBean, httpStatus);
		}
	 
	 @RequestMapping(value = "/findAll",consumes = "application/json", method = RequestMethod.GET)
	  public HttpEntity<ResponseBean> findAll(HttpServletRequest req)
	  {
		  	ResponseBean responseBean = new ResponseBean();
			HttpStatus httpStatus = HttpStatus.OK;		
			try
			{		
				 // ArtLoggerRepositoryImpl.findAll does not wrap provider errors, so a failed
				 // query reaches the generic catch below and returns 400 rather than taking the
				 // SpartanPersistenceException path.
				 List<ArtLogConfig> lstlogconfig = repo.findAll();
				 
				 
				 responseBean.add("success",true);
				 responseBean.add("message","Successfully retrived ");
				 
				 // Only the first configuration is returned, in whatever order the unordered query
				 // yields. An empty table throws IndexOutOfBoundsException, which is answered with
				 // 400 and that exception's message.
				 responseBean.add("data",lstlogconfig.get(0).toBean());
			
			}
			catch(SpartanPersistenceException e){
				 
				e.printStackTrace();
				
				httpStatus = e.getHttpStatus();
				responseBean = e.prepareExceptionBean(sprinkler, runtimeLogInfoHelper.getRuntimeLogInfo(), new Object[0]);

				return new ResponseEntity<ResponseBean>(responseBean, e.getHttpStatus());
				
			}
			catch (Exception e) 
			{
				// success is a boolean here, matching the success branch, while update's failure
				// path uses the string "false".
				responseBean.add("success",false);
				responseBean.add("message"," Error in retriveing entity"+e.getMessage());
				httpStatus=HttpStatus.BAD_REQUEST;				
			}
			
			 return new ResponseEntity<ResponseBean>(responseBean, httpStatus);
		}

}
