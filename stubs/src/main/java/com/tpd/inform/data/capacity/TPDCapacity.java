/* Stand-in for the storage arrays' API (com.tpd.inform), which cannot be had here: in memory, called members only. */
package com.tpd.inform.data.capacity;

import com.tpd.inform.data.base.TPDDevType;

/**
 * A capacity record of an array, for one device type (UNKNOWN: all of them) and one domain (null:
 * the whole array). The savings and ratios follow from the compaction and dedup figures.
 */
public class TPDCapacity {

  private final TPDDevType devType;
  private final String domain;
  private final TPDCompaction compaction = new TPDCompaction();
  private final TPDDedup dedup = new TPDDedup();
  private final TPDCompression compression = new TPDCompression();
  private final TPDOverprovisioning overprovisioning = new TPDOverprovisioning();

  public TPDCapacity(TPDDevType devType, String domain) {
    this.devType = devType;
    this.domain = domain;
  }

  /** A new record with every figure zero. */
  public static TPDCapacity makeInitial() {
    return new TPDCapacity(TPDDevType.UNKNOWN, null);
  }

  public TPDDevType getDevType() {
    return devType;
  }

  public String getDomain() {
    return domain;
  }

  public boolean isDomainCapacity() {
    return domain != null;
  }

  public TPDCompaction getCompaction() {
    return compaction;
  }

  public TPDDedup getDedup() {
    return dedup;
  }

  public TPDCompression getCompression() {
    return compression;
  }

  public TPDOverprovisioning getOverprovisioning() {
    return overprovisioning;
  }

  public long getThinSavings() {
    return Math.max(0, compaction.getVirtualSize() - compaction.getTotalUsedSize());
  }

  public float getThinRatio() {
    return ratio(compaction.getVirtualSize(), compaction.getTotalUsedSize());
  }

  public long getDataReductionSavings() {
    return Math.max(0, dedup.getWrittenSize() - dedup.getDdsSize() - dedup.getCollisionDataSize());
  }

  public float getDataReductionRatio() {
    return ratio(dedup.getWrittenSize(), dedup.getDdsSize() + dedup.getCollisionDataSize());
  }

  public String getDataReductionRatioAsString() {
    return String.format("%.2f:1", getDataReductionRatio());
  }

  private static float ratio(long of, long to) {
    return to == 0 ? 0f : (float) of / to;
  }
}
