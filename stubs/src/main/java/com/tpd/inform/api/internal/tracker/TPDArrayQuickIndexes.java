/* Stand-in for the storage arrays' API (com.tpd.inform), which cannot be had here: in memory, called members only. */
package com.tpd.inform.api.internal.tracker;

import com.tpd.inform.data.array.TPDStorageArray;
import com.tpd.inform.data.comm.TPDCommInfo;
import com.tpd.inform.datastore.TPDDataStore;

public class TPDArrayQuickIndexes {

  private static final TPDArrayQuickIndexes INSTANCE = new TPDArrayQuickIndexes();

  public static TPDArrayQuickIndexes getInstance() {
    return INSTANCE;
  }

  /** How the array is reached, or null for an unknown array. */
  public TPDCommInfo getComm(String systemWWN) {
    Object array = TPDDataStore.getInstance().get(systemWWN);
    return array instanceof TPDStorageArray ? new TPDCommInfo(((TPDStorageArray) array).getIpAddress()) : null;
  }
}
