/* Stand-in for the storage arrays' API (com.tpd.inform), which cannot be had here: in memory, called members only. */
package com.tpd.inform.data.base;

/**
 * Overall state of an object, from best to worst.
 */
public enum TPDOverallState {
  NORMAL, UNKNOWN, DEGRADED, FAILED;

  public boolean worseThan(TPDOverallState other) {
    return other == null || ordinal() > other.ordinal();
  }
}
