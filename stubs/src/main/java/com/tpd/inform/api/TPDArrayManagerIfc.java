/* Stand-in for the storage arrays' API (com.tpd.inform), which cannot be had here: in memory, called members only. */
package com.tpd.inform.api;

import com.tpd.inform.data.array.TPDStorageArray;
import com.tpd.inform.data.base.TPDOverallState;
import com.tpd.inform.data.capacity.TPDCapacity;
import com.tpd.inform.data.exception.TPDException;
import com.tpd.inform.datastore.immutable.IList;

public interface TPDArrayManagerIfc {

  TPDOverallState getWorstArraysState() throws TPDException;

  /** The array's per-domain capacity records, or null. */
  IList<TPDCapacity> getDomainCapacity(TPDStorageArray array) throws TPDException;

  /** The array's per-device-type capacity records, or null. */
  IList<TPDCapacity> getSystemCapacity(TPDStorageArray array) throws TPDException;
}
