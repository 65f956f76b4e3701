package com.talvevik.sprinkler.core;

/**
 * Following interface represents the Runtime information related to a user. 
 *
 */
public interface RuntimeLogUserInfo {

	/**
	 * LogManager copies this value into each event, and the socket connector uses it as the first
	 * part of its client key.
	 */
	public int getCustomerId();
	
	public String getUserId();
	
	public String getUserIpAddress();
	

}
