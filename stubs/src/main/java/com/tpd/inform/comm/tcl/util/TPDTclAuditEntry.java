/* Stand-in for the storage arrays' API (com.tpd.inform), which cannot be had here: in memory, called members only. */
package com.tpd.inform.comm.tcl.util;

/**
 * An action done on an array: where, by whom, and the audit text (starting OPERATION, SUCCESSFULL
 * or FAILURE).
 */
public class TPDTclAuditEntry {

  private final String systemIpAddress;
  private final String systemSerial;
  private final String user;
  private final String auditValue;

  public TPDTclAuditEntry(String systemIpAddress, String systemSerial, String user, String auditValue) {
    this.systemIpAddress = systemIpAddress;
    this.systemSerial = systemSerial;
    this.user = user;
    this.auditValue = auditValue;
  }

  public String getSystemIpAddress() {
    return systemIpAddress;
  }

  public String getSystemSerial() {
    return systemSerial;
  }

  public String getUser() {
    return user;
  }

  public String getAuditValue() {
    return auditValue;
  }
}
