/* Stand-in for the storage arrays' API (com.tpd.inform), which cannot be had here: in memory, called members only. */
package com.tpd.inform.data.comm;

/**
 * How an array is reached.
 */
public class TPDCommInfo {

  private final String connectionIP;

  public TPDCommInfo(String connectionIP) {
    this.connectionIP = connectionIP;
  }

  public String getConnectionIP() {
    return connectionIP;
  }
}
