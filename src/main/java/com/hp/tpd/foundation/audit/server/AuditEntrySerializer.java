/*
 * Turns an audit entry into one CSV line with the fields in the configured column order. Each
 * field is read by calling its getter through reflection.
 */
package com.hp.tpd.foundation.audit.server;

import au.com.bytecode.opencsv.CSVParser;
import au.com.bytecode.opencsv.CSVWriter;

import com.hp.tpd.foundation.audit.AuditAction;
import com.hp.tpd.foundation.audit.AuditEntry;
import com.hp.tpd.foundation.audit.AuditResult;
import com.hp.tpd.share.logger.Logger;

import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.Method;

/**
 * Serializer for converting audit entries into strings that can be written to an audit log file. Only
 * to be used internally by AuditLogReceiver.
 * 
 */
class AuditEntrySerializer {

  private static final Logger logger = Logger.getLogger(AuditEntrySerializer.class);

  public static String serialize(AuditEntry entry) {
    StringWriter sw = new StringWriter();
    // An empty line terminator means the returned text has no trailing newline.
    try (CSVWriter csv = new CSVWriter(sw, AuditLogConfig.ENTRY_SEPARATOR, CSVParser.DEFAULT_QUOTE_CHARACTER, "")) {
      String[] values = new String[AuditLogConfig.auditColumns.length];
      for (int i = 0; i < values.length; i++) {
        values[i] = getFieldValue(entry, AuditLogConfig.auditColumns[i]);
      }
      csv.writeNext(values);
    } catch (IOException e) {
      logger.error("Failed to serialize audit entry", e);
      // nothing more to do
    }
    return sw.toString();
  }

  private static String getFieldValue(AuditEntry entry, String fieldName) {
    try {
      // A field name "clientIP" becomes the getter name "getClientIP".
      String methodName = "get" + Character.toUpperCase(fieldName.charAt(0)) + fieldName.substring(1);
      Class<?> clazz = entry.getClass();
      Method m = clazz.getMethod(methodName);
      Object value = m.invoke(entry);
      return getText(value);
    } catch (Exception e) {
      return "bad field name";
    }
  }

  /**
   * A null field is written as "unknown".
   */
  private static String getText(Object value) {
    if (value != null) {
      return value.toString();
    } else if (value instanceof AuditAction) {
      return AuditAction.UNKNOWN.toString();
    } else if (value instanceof AuditResult) {
      return AuditResult.UNKNOWN.toString();
    } else {
      return "unknown";
    }
  }
}
