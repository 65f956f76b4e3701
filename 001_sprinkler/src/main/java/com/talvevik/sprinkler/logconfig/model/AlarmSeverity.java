package com.talvevik.sprinkler.logconfig.model;

/**
 * JSON bean of one severity: attributeName is the numeric severity, attributeValue its label.
 */
public class AlarmSeverity extends LoggingProperties {
}
