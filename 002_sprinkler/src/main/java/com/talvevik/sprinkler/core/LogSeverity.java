package com.talvevik.sprinkler.core;

/**
 * Following interface represents the standard Severity Levels of the messages. 
 *
 */
public interface LogSeverity {

  /**
   * Values rise from DEBUG 0 to FATAL 5. They are bytes so that LogManager picks its severity
   * overloads.
   */
  public static final byte DEBUG = 0x00;

  public static final byte TRACE = 0x01;

  public static final byte INFO = 0x02;

  public static final byte WARNING = 0x03;

  public static final byte CRITICAL = 0x04;

  public static final byte FATAL = 0x05;

}
