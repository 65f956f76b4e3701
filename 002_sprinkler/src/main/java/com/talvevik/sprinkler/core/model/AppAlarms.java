/*
 * Holds all alarm definitions: business components by name and AppAlarm objects by numeric id.
 * getLogAlarm looks alarms up directly by id, while toXMLString writes only the business
 * components, not the flat id table.
 */
package com.talvevik.sprinkler.core.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AppAlarms implements Serializable {
	private static final long serialVersionUID = 1L;
	private HashMap<String, BusinessComponent> businessComponent;
	/**
	 * Adding an alarm with an id already present replaces the earlier one.
	 */
	private HashMap<Integer, AppAlarm> appAlarm = new HashMap<>();

	public AppAlarms() {
		businessComponent = new HashMap<>();
	}

	public void addLogApp(String _key, BusinessComponent _logApp) {
		businessComponent.put(_key, _logApp);
	}

	public void addLogAlarm(Integer _key, AppAlarm _logAlarm) {

		appAlarm.put(_key, _logAlarm);
	}

	public AppAlarm getLogAlarm(Integer _id) {
		return appAlarm.get(_id);
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String toXMLString() {
		StringBuffer buf = new StringBuffer();
		buf.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		buf.append("<AppAlarms>\n");
		// Components are written in HashMap iteration order.
		for (Map.Entry<String, BusinessComponent> entry : businessComponent.entrySet()) {
			buf.append(entry.getValue().toXMLString());
		}
		buf.append("</AppAlarms>\n");
		return (buf.toString());
	}
}
