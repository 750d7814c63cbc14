/*
 * Reads the audit log files back into entries, one CSV file at a time. Columns are mapped to
 * fields by position using the shared column list.
 */
package com.hp.tpd.foundation.audit.server;

import au.com.bytecode.opencsv.CSVReader;
import au.com.bytecode.opencsv.bean.ColumnPositionMappingStrategy;
import au.com.bytecode.opencsv.bean.CsvToBean;

import com.hp.tpd.foundation.audit.AuditEntry;
import com.hp.tpd.share.logger.Logger;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads audit entries from the audit log files.
 * 
 */
public class AuditLogReader {

  private static final Logger logger = Logger.getLogger(AuditLogReader.class);

  /**
   * Called from REST interface to get audit entries.
   * 
   * @return the entries of all audit log files.
   */
  public List<AuditEntry> listAllEntries() {
    // The receiver's log file lock is held across listing and parsing every file, and the finally
    // block releases it even if parsing fails.
    AuditLogReceiver.getLock().lock();
    try {
      List<AuditEntry> entries = new ArrayList<>();
      List<String> auditFiles = AuditLogReceiver.listLogFiles();
      // The files are walked from the last listed to the first, so entries from the last listed
      // file come first in the result.
      for (int i = auditFiles.size() - 1; i >= 0; i--) {
        String auditFile = auditFiles.get(i);
        entries.addAll(listEntries(AuditLogConfig.LOG_DIR + File.separator + auditFile));
      }
      return entries;
    } finally {
      AuditLogReceiver.getLock().unlock();
    }

  }

  /**
   * A file that cannot be opened or parsed is logged and contributes an empty list, while the
   * other files are still read.
   */
  private List<AuditEntry> listEntries(String auditFile) {
    ColumnPositionMappingStrategy<AuditEntry> strat = new ColumnPositionMappingStrategy<AuditEntry>();
    strat.setType(AuditEntry.class);
    strat.setColumnMapping(AuditLogConfig.auditColumns);
    CsvToBean<AuditEntry> csv = new CsvToBean<AuditEntry>();
    List<AuditEntry> list = new ArrayList<AuditEntry>(0);
    // The reader uses the same separator as the serializer so that columns line up.
    try (CSVReader reader = new CSVReader(new FileReader(auditFile), AuditLogConfig.ENTRY_SEPARATOR)) {
      list = csv.parse(strat, reader);
    } catch (Exception e) {
      logger.error("Could not read audit log: " + auditFile, e);
    }
    return list;
  }
}
