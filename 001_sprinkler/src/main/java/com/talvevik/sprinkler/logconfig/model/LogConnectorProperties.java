package com.talvevik.sprinkler.logconfig.model;

/**
 * JSON bean of one connector attribute.
 */
public class LogConnectorProperties extends LoggingProperties {
}
