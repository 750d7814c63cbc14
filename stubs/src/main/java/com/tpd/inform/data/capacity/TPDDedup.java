/* Stand-in for the storage arrays' API (com.tpd.inform), which cannot be had here: in memory, called members only. */
package com.tpd.inform.data.capacity;

/**
 * Deduplication figures.
 */
public class TPDDedup {

  private long writtenSize;
  private long collisionDataSize;
  private long ddsSize;
  private int volumesCount;

  public long getWrittenSize() {
    return writtenSize;
  }

  public void setWrittenSize(long writtenSize) {
    this.writtenSize = writtenSize;
  }

  public long getCollisionDataSize() {
    return collisionDataSize;
  }

  public void setCollisionDataSize(long collisionDataSize) {
    this.collisionDataSize = collisionDataSize;
  }

  public long getDdsSize() {
    return ddsSize;
  }

  public void setDdsSize(long ddsSize) {
    this.ddsSize = ddsSize;
  }

  public int getVolumesCount() {
    return volumesCount;
  }

  public void setVolumesCount(int volumesCount) {
    this.volumesCount = volumesCount;
  }
}
