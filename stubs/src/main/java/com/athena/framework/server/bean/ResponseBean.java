/*
 * Stand-in for the outside framework's ResponseBean, which can't be had: the keys and values a
 * service adds, written by Jackson as one JSON object.
 */
package com.athena.framework.server.bean;

import java.util.LinkedHashMap;
import java.util.Map;

import com.fasterxml.jackson.annotation.JsonAnyGetter;

public class ResponseBean {

	private final Map<String, Object> entries = new LinkedHashMap<>();

	public void add(String key, Object value) {
		entries.put(key, value);
	}

	@JsonAnyGetter
	public Map<String, Object> entries() {
		return entries;
	}
}
