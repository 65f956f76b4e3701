/*
 * Stand-in for the outside framework's persistence exception, which can't be had: the answer a
 * service gives for a failed database call, after logging the failure through its logger.
 * Unchecked, so that the repositories' transactions roll back and let it reach the service.
 */
package com.athena.framework.server.exception.repository;

import com.athena.framework.server.bean.ResponseBean;
import com.talvevik.sprinkler.core.RuntimeLogUserInfo;
import com.talvevik.sprinkler.core.Sprinkler;

import org.springframework.http.HttpStatus;

public class SpartanPersistenceException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public SpartanPersistenceException(String message, Throwable cause) {
		super(message, cause);
	}

	public HttpStatus getHttpStatus() {
		return HttpStatus.INTERNAL_SERVER_ERROR;
	}

	/**
	 * Logs this failure as critical on the logger's default alarm and answers with its message.
	 */
	public ResponseBean prepareExceptionBean(Sprinkler sprinkler, RuntimeLogUserInfo runtimeLogInfo, Object[] objects) {
		Sprinkler.logger.critical(runtimeLogInfo, this, getMessage());
		ResponseBean bean = new ResponseBean();
		bean.add("success", false);
		bean.add("message", getMessage());
		return bean;
	}
}
