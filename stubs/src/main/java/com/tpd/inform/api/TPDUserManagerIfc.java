/* Stand-in for the storage arrays' API (com.tpd.inform), which cannot be had here: in memory, called members only. */
package com.tpd.inform.api;

import com.tpd.inform.data.array.TPDStorageArray;
import com.tpd.inform.data.user.TPDDomain;
import com.tpd.inform.datastore.immutable.IList;

public interface TPDUserManagerIfc {

  /** Every domain of the array. */
  IList<TPDDomain> getDomains(TPDStorageArray array, boolean refresh);
}
