/*
 * Maps one severity row of a log configuration into art_log_severity, linked to its ArtLogConfig
 * through log_config_id.
 */
package com.talvevik.sprinkler.entity;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * One entry of a log configuration's severity table: a numeric severity and its label.
 */
@Entity
@Table(name = "art_log_severity")
public class ArtLogSeverity extends AuditPropertiesEntity {

	@Id
	@GeneratedValue(generator = "UUIDGenerator")
	@Basic(optional = false)
	@Column(name = "severity_id")
	private String severityId;

	@Column(name = "severity")
	private Integer severity;

	@Column(name = "label")
	private String label;

	/**
	 * Owning side of the link; log_config_id is written from this field, so a severity saved
	 * without its configuration belongs to none.
	 */
	@ManyToOne
	@JoinColumn(name = "log_config_id", referencedColumnName = "log_config_id")
	private ArtLogConfig logConfig;

	public ArtLogSeverity() {
	}

	/**
	 * AppLogConfig.toEntity fills this from an AlarmSeverity bean, parsing its attributeName as
	 * the severity number.
	 */
	public ArtLogSeverity(String severityId, Integer severity, String label, ArtLogConfig logConfig) {
		this.severityId = severityId;
		this.severity = severity;
		this.label = label;
		this.logConfig = logConfig;
	}

	public String getSeverityId() {
		return severityId;
	}

	public Integer getSeverity() {
		return severity;
	}

	public String getLabel() {
		return label;
	}
}
