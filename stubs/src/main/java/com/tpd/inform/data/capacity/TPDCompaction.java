/* Stand-in for the storage arrays' API (com.tpd.inform), which cannot be had here: in memory, called members only. */
package com.tpd.inform.data.capacity;

/**
 * Compaction figures: the virtual size presented and the space used for it.
 */
public class TPDCompaction {

  private long virtualSize;
  private long totalUsedSize;

  public long getVirtualSize() {
    return virtualSize;
  }

  public void setVirtualSize(long virtualSize) {
    this.virtualSize = virtualSize;
  }

  public long getTotalUsedSize() {
    return totalUsedSize;
  }

  public void setTotalUsedSize(long totalUsedSize) {
    this.totalUsedSize = totalUsedSize;
  }
}
