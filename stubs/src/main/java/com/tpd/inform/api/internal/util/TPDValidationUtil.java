/* Stand-in for the storage arrays' API (com.tpd.inform), which cannot be had here: in memory, called members only. */
package com.tpd.inform.api.internal.util;

import com.tpd.inform.data.array.TPDStorageArray;
import com.tpd.inform.data.base.TPDOverallState;
import com.tpd.inform.datastore.TPDDataStore;

public class TPDValidationUtil {

  /** True when the array is known and its state is FAILED. */
  public static boolean isArrayConnectionFailed(String systemWWN) {
    Object array = TPDDataStore.getInstance().get(systemWWN);
    return array instanceof TPDStorageArray && ((TPDStorageArray) array).getState() == TPDOverallState.FAILED;
  }
}
