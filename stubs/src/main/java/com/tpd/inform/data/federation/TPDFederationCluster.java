/* Stand-in for the storage arrays' API (com.tpd.inform), which cannot be had here: in memory, called members only. */
package com.tpd.inform.data.federation;

/**
 * A federation of arrays.
 */
public class TPDFederationCluster {

  private final String uid;
  private final String name;
  private boolean activePeerMotion;

  public TPDFederationCluster(String uid, String name) {
    this.uid = uid;
    this.name = name;
  }

  public String getUID() {
    return uid;
  }

  public String getName() {
    return name;
  }

  public boolean hasActivePeerMotion() {
    return activePeerMotion;
  }

  public void setActivePeerMotion(boolean activePeerMotion) {
    this.activePeerMotion = activePeerMotion;
  }
}
