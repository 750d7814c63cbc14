/*
 * Wraps a java.util.logging logger, mapping debug, info, warn and error to FINE, INFO, WARNING and
 * SEVERE. Each getLogger call builds a new wrapper, but wrappers with the same name share the one
 * underlying logger that java.util.logging keeps for that name. Overloads that take an int put
 * that ID in brackets before the message.
 */
package com.hp.tpd.share.logger;

import java.util.logging.Level;

/**
 * Logger of the console over java.util.logging. The leading int of some methods is the message's
 * log ID; it is written in front of the text.
 */
public class Logger {

  private final java.util.logging.Logger logger;

  private Logger(String name) {
    this.logger = java.util.logging.Logger.getLogger(name);
  }

  public static Logger getLogger(Class<?> clazz) {
    // The logger is named by the class's fully qualified name.
    return new Logger(clazz.getName());
  }

  public static Logger getLogger(String name) {
    return new Logger(name);
  }

  public void debug(String msg) {
    logger.log(Level.FINE, msg);
  }

  public void debug(String msg, Throwable t) {
    logger.log(Level.FINE, msg, t);
  }

  public void debug(int id, String msg) {
    logger.log(Level.FINE, withId(id, msg));
  }

  /**
   * The string is formatted only when FINE is loggable, so disabled debug output costs no
   * formatting; warnf formats every time.
   */
  public void debugf(String format, Object... args) {
    if (logger.isLoggable(Level.FINE)) {
      logger.log(Level.FINE, String.format(format, args));
    }
  }

  public void info(String msg) {
    logger.log(Level.INFO, msg);
  }

  public void warn(String msg) {
    logger.log(Level.WARNING, msg);
  }

  public void warn(int id, String msg) {
    logger.log(Level.WARNING, withId(id, msg));
  }

  public void warn(int id, String msg, Throwable t) {
    logger.log(Level.WARNING, withId(id, msg), t);
  }

  public void warnf(String format, Object... args) {
    logger.log(Level.WARNING, String.format(format, args));
  }

  public void error(String msg) {
    logger.log(Level.SEVERE, msg);
  }

  public void error(String msg, Throwable t) {
    logger.log(Level.SEVERE, msg, t);
  }

  public void error(int id, String msg) {
    logger.log(Level.SEVERE, withId(id, msg));
  }

  public void error(int id, String msg, Throwable t) {
    logger.log(Level.SEVERE, withId(id, msg), t);
  }

  /**
   * Example: id 42 and "disk full" give "[42] disk full".
   */
  private static String withId(int id, String msg) {
    return "[" + id + "] " + msg;
  }
}
