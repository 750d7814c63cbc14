/*
 * Fixed settings for the audit log: where the file lives, how it rolls over, the queue size, and
 * the CSV column layout.
 */
package com.hp.tpd.foundation.audit.server;

import java.io.File;

/**
 * Private configuration params for audit log queue and file.
 * 
 */
public class AuditLogConfig {

  static final String LOG_DIR = "data" + File.separator + "logs";
  static final String LOG_FILENAME = "audit.log";
  static final int MAX_BACKUP_FILES = 10;
  /**
   * 1 * 1024 * 1024 = 1,048,576 bytes before the file rolls over.
   */
  static final long MAX_FILE_SIZE = 1 * 1024 * 1024; // 1 MB
  static final char ENTRY_SEPARATOR = ',';
  static final int QUEUE_SIZE = 100;

  /**
   * Column order is positional in both writing and reading. Reordering or inserting columns
   * misreads entries already on disk.
   */
  public static final String[] auditColumns = new String[] {
      "timestamp",
      "clientIP",
      "systemName",
      "user",
      "userSession",
      "action",
      "actionName",
      "result",
      "severity",
      "objectType",
      "objectName",
      "msg"
  };

  /**
   * On Unix this gives "data/logs/audit.log".
   */
  static String getLogFileName() {
    return LOG_DIR + File.separator + LOG_FILENAME;
  }
}
