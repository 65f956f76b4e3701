/*
 * Stand-in for the outside framework's RuntimeLogInfoHelper, which can't be had. Customer and
 * user come from a sign-in service that is not part of this program, so they are fixed stand-in
 * values; the IP address is the current request's.
 */
package com.athena.framework.server.helper;

import com.talvevik.sprinkler.core.RuntimeLogInfoImpl;
import com.talvevik.sprinkler.core.RuntimeLogUserInfo;

import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@Component
public class RuntimeLogInfoHelper {

	private static final int CUSTOMER_ID = 1;
	private static final String USER_ID = "guest";

	public RuntimeLogUserInfo getRuntimeLogInfo() {
		ServletRequestAttributes attributes = (ServletRequestAttributes) RequestContextHolder.currentRequestAttributes();
		return new RuntimeLogInfoImpl(CUSTOMER_ID, USER_ID, attributes.getRequest().getRemoteAddr());
	}
}
