/* Stand-in for the storage arrays' API (com.tpd.inform), which cannot be had here: in memory, called members only. */
package com.tpd.inform.api;

import com.tpd.inform.data.base.TPDOverallState;
import com.tpd.inform.data.exception.TPDException;

public interface TPDProvisioningManagerIfc {

  TPDOverallState getWorstLdsState() throws TPDException;

  TPDOverallState getWorstCpgsState() throws TPDException;

  TPDOverallState getWorstVolumesState() throws TPDException;
}
