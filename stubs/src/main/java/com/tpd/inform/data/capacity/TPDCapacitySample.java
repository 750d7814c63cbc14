/* Stand-in for the storage arrays' API (com.tpd.inform), which cannot be had here: in memory, called members only. */
package com.tpd.inform.data.capacity;

/**
 * The total and allocated capacity of an array at one time (milliseconds since the epoch).
 */
public class TPDCapacitySample {

  private final long timestamp;
  private final long totalCapacity;
  private final long allocatedCapacity;

  public TPDCapacitySample(long timestamp, long totalCapacity, long allocatedCapacity) {
    this.timestamp = timestamp;
    this.totalCapacity = totalCapacity;
    this.allocatedCapacity = allocatedCapacity;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public long getTotalCapacity() {
    return totalCapacity;
  }

  public long getAllocatedCapacity() {
    return allocatedCapacity;
  }
}
