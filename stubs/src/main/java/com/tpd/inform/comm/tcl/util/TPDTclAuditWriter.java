/* Stand-in for the storage arrays' API (com.tpd.inform), which cannot be had here: in memory, called members only. */
package com.tpd.inform.comm.tcl.util;

/**
 * Receives the actions done on arrays, for the audit log.
 */
public interface TPDTclAuditWriter {

  void audit(TPDTclAuditEntry entry);
}
