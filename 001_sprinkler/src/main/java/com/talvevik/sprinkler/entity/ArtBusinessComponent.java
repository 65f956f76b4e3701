/*
 * Groups ArtLogModule objects under a name and renders them as one BusinessComponent element by
 * concatenating each module's own XML in list order.
 */
package com.talvevik.sprinkler.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;

public class ArtBusinessComponent implements Serializable{
	private static final long serialVersionUID = 9198554647053109791L;

	@Column
	private String name;

	@OneToMany
	@JoinColumn
	private List<ArtLogModule> logModule;

	/**
	 * The list starts empty, and addLogModule appends to it, so modules appear in the XML in the
	 * order they were added.
	 */
	public ArtBusinessComponent(final String _name) {
		this.name = _name;
		logModule = new ArrayList<ArtLogModule>();
	}

	public void addLogModule(final ArtLogModule  _logModule) {
		logModule.add(_logModule);
	}

	public String getName() {
		return name;
	}

	public String toXMLString(){
		StringBuffer buf = new StringBuffer();
		buf.append("<BusinessComponent name=\"");
		buf.append("appname");
		buf.append("\">\n");
		for(ArtLogModule log:logModule){
			buf.append(log.toXMLString());
		}
		buf.append("</BusinessComponent>\n");
		return buf.toString();
	}
}
