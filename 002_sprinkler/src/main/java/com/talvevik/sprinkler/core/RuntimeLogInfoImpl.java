/*
 * Immutable holder for a user's customer id, user id and IP address, which LogManager copies into
 * each event's runtime info.
 */
package com.talvevik.sprinkler.core;

public class RuntimeLogInfoImpl implements RuntimeLogUserInfo{
 
	private final int customerId;
	private final String userId;
	private final String userIpAddress;
	
	
	/**
	 * Values are stored unchecked, so null strings pass through.
	 */
	public RuntimeLogInfoImpl(final int customerId,final String userId, final String userIpAddress) {
		this.customerId = customerId;
		this.userId = userId;
		this.userIpAddress = userIpAddress;
	}

	@Override
	public int getCustomerId() {
		return this.customerId;
	}

	@Override
	public String getUserId() {
		return this.userId;
	}

	@Override
	public String getUserIpAddress() {
		return this.userIpAddress;
	}
	
	
}
