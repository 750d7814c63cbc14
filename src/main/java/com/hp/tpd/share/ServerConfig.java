package com.hp.tpd.share;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Settings of the server, read from the file foundation.properties on the class path. A system
 * property of the same name overrides each key.
 */
public class ServerConfig {

  static final String SETTINGS_FILE = "/foundation.properties";

  /**
   * Read once when the class loads, so later changes to the file are not seen. System properties
   * are read on every call.
   */
  private static final Properties settings = load();

  private static Properties load() {
    Properties properties = new Properties();
    try (InputStream in = ServerConfig.class.getResourceAsStream(SETTINGS_FILE)) {
      if (in != null) {
        properties.load(in);
      }
    } catch (IOException e) {
      // no settings file: every key takes its default
    }
    return properties;
  }

  public static String getValue(String key, String defaultValue) {
    // Precedence: system property, then the file, then the default.
    return System.getProperty(key, settings.getProperty(key, defaultValue));
  }

  /**
   * The scheme, host and port the server answers on, with no trailing slash.
   */
  public static String getUrlBase() {
    return getValue("server.urlBase", "http://127.0.0.1:8080");
  }

  /**
   * The minimum and default timeout of a session.
   */
  public static int getSessionTimeoutMinutes() {
    // A value that is not an integer throws NumberFormatException on every call.
    return Integer.parseInt(getValue("server.sessionTimeoutMinutes", "30"));
  }
}
