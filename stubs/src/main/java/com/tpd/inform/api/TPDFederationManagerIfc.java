/* Stand-in for the storage arrays' API (com.tpd.inform), which cannot be had here: in memory, called members only. */
package com.tpd.inform.api;

import com.tpd.inform.data.federation.TPDFederationCluster;

public interface TPDFederationManagerIfc {

  /** The federation of that UID, or null (also for a null UID). */
  TPDFederationCluster getFederationCluster(String federationUID);

  /** True when the cluster has an active peer motion owned here; false for null. */
  boolean ownActivePeerMotion(TPDFederationCluster cluster);
}
