/*
 * A JPA entity for the art_app_alarm table that holds one alarm definition: a numeric alarm id,
 * severity, connector order, message, diagnose and solution text, plus a many-to-one link to the
 * owning ArtLogModule. The primary key comes from the UUIDGenerator when the row is persisted.
 * ArtLogModule.toXMLString calls toXMLString here for each of its alarms, so this class produces
 * the innermost AppAlarm elements of the module XML.
 */
package com.talvevik.sprinkler.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.talvevik.sprinkler.core.model.AppAlarm;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.eclipse.persistence.annotations.Cache;

/**
 * alwaysRefresh tells EclipseLink to overwrite cached instances with the row data each time a
 * query returns this entity.
 */
@Entity
@Table(name = "art_app_alarm")
@Cache(alwaysRefresh = true)
public class ArtAppAlarm extends AuditPropertiesEntity{
	
	@Id
	@GeneratedValue(generator = "UUIDGenerator")
	@Basic(optional = false)
	@Column(name = "id")
	private String id;
	
	@Column(name = "alarm_id")
	private Integer alarmId;
	
	@Column(name = "severity")
	private Integer severity;

	@Column(name = "connector_order_id")
	private String connectorOrder;
	
	@Column(name = "message")
	private String message;

	@Column(name = "diagnose")
	private String diagnose;

	@Column(name = "solution")
	private String solution;
	
	/**
	 * The module is the owning side of the log_module_id foreign key, so only this field decides
	 * which module the row links to. It is left out of JSON so that serialising a module's alarm
	 * list does not loop back through the module.
	 */
	@JsonIgnore
	@ManyToOne
	@JoinColumn(name = "log_module_id", referencedColumnName = "id")
	private ArtLogModule logmodule;
	
	public ArtAppAlarm(){
	
	}
	
	/**
	 * id and logmodule stay null here; the id is generated on persist, and the module must be set
	 * separately.
	 */
	public ArtAppAlarm(Integer alarmId,Integer severity,String connectorOrder,String message,String diagnose,String solution) {
		this.alarmId = alarmId;
		this.severity = severity;
		this.connectorOrder = connectorOrder;
		this.message = message;
		this.diagnose = diagnose;
		this.solution = solution;
	}

	/*
	 * Falls back to the module's connector order when the alarm has none of its own.
	 */
	public ArtAppAlarm(String _id, Integer _severity, String _message, String _diag, String _solution, String _logAlarmConnectorOrder,String _moduleconnectorOrder){
		id = _id;
		severity = _severity;
		message = _message;
		diagnose = _diag;
		solution = _solution;
		// Only a null alarm order triggers the fallback; an empty string is kept as the alarm's
		// own value.
		if(_logAlarmConnectorOrder == null) {
			connectorOrder = _moduleconnectorOrder;
		}else{
			this.setConnectorOrder(_logAlarmConnectorOrder);
		}
	}

	public Integer getAlarmId() {
		return alarmId;
	}
	public void setAlarmId(Integer _alarmId) {
		alarmId = _alarmId;
	}

	public ArtLogModule getLogmodule() {
		return logmodule;
	}

	public void setLogmodule(ArtLogModule _logmodule) {
		this.logmodule = _logmodule;
	}
	

	public String getConnectorOrder() {
		return connectorOrder;
	}

	public void setConnectorOrder(String _logAlarmConnectorOrder) {
		this.connectorOrder = _logAlarmConnectorOrder;
	}
	
	public String getId() {
		return id;
	}


	public Integer getSeverity() {
		return severity;
	}

	public String getMessage() {
		return message;
	}

	public String getDiagnose() {
		return diagnose;
	}

	public String getSolution() {
		return solution;
	}

	
	
	public void setId(String id) {
		this.id = id;
	}


	public void setSeverity(Integer severity) {
		this.severity = severity;
	}


	public void setMessage(String message) {
		this.message = message;
	}


	public void setDiagnose(String diagnose) {
		this.diagnose = diagnose;
	}


	public void setSolution(String solution) {
		this.solution = solution;
	}

	@Override
	public String toString() {
		return "ArtAppAlarm [id=" + id + ", alarmId=" + alarmId + ", severity=" + severity + ", connectorOrder="
				+ connectorOrder + ", message=" + message + ", diagnose=" + diagnose + ", solution=" + solution + "]";
	}
	
	/**
	 * The attribute values are written unescaped, and null numbers or orders appear as the text
	 * "null". The element text goes through AppAlarm.escapeXml. The message element is always
	 * written, while the diag and solution elements appear only when their field is non-null.
	 */
	public String toXMLString(){
		StringBuilder buf = new StringBuilder();
		buf.append("<AppAlarm id=\"");
		buf.append(alarmId);
		buf.append("\" severity=\"");
		buf.append(severity);
		buf.append("\" connectorOrder=\"");
		buf.append(connectorOrder);		
		buf.append("\">\n");
		
		buf.append("<message>");
		buf.append(AppAlarm.escapeXml(message));
		buf.append("</message>\n");
		
		if(diagnose != null) {
			buf.append("<diag>");
			buf.append(AppAlarm.escapeXml(diagnose));
			buf.append("</diag>\n");
		}
		
		if(solution != null) {
			buf.append("<solution>");
			buf.append(AppAlarm.escapeXml(solution));
			buf.append("</solution>\n");
		}
		
		buf.append("</AppAlarm>\n");
		return buf.toString();
	}

}
