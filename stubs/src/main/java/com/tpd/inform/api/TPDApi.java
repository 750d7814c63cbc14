/* Stand-in for the storage arrays' API (com.tpd.inform), which cannot be had here: in memory, called members only. */
package com.tpd.inform.api;

import com.tpd.inform.api.direct.TPDSessionCredentials;
import com.tpd.inform.comm.tcl.util.TPDTclAuditEntry;
import com.tpd.inform.comm.tcl.util.TPDTclAuditWriter;
import com.tpd.inform.data.array.TPDStorageArray;
import com.tpd.inform.data.base.TPDOverallState;
import com.tpd.inform.data.capacity.TPDCapacity;
import com.tpd.inform.data.capacity.TPDCapacitySample;
import com.tpd.inform.data.exception.TPDException;
import com.tpd.inform.data.federation.TPDFederationCluster;
import com.tpd.inform.data.user.TPDDomain;
import com.tpd.inform.datastore.TPDDataStore;
import com.tpd.inform.datastore.immutable.IList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Entry to the arrays: the arrays and their objects live in TPDDataStore; this holds their capacity
 * records and samples, the federations, the session credentials of the current thread, and the
 * writer that array actions are reported to. It is its own array, user, federation and
 * provisioning manager.
 */
public class TPDApi implements TPDArrayManagerIfc, TPDUserManagerIfc, TPDFederationManagerIfc,
    TPDProvisioningManagerIfc {

  private static final TPDApi INSTANCE = new TPDApi();

  private final ThreadLocal<TPDSessionCredentials> sessionCredentials = new ThreadLocal<>();
  private final ThreadLocal<Map<String, TPDSessionCredentials>> arrayCredentials = new ThreadLocal<>();
  private final Map<String, List<TPDCapacity>> capacities = new HashMap<>();
  private final Map<String, List<TPDCapacitySample>> samples = new HashMap<>();
  private final Map<String, TPDFederationCluster> federations = new HashMap<>();
  private volatile TPDTclAuditWriter auditWriter;

  public static TPDApi getInstance() {
    return INSTANCE;
  }

  /** The array of that WWN; an unknown WWN throws. */
  public static TPDStorageArray getStorageArrayByUID(String uid) throws TPDException {
    Object array = TPDDataStore.getInstance().get(uid);
    if (!(array instanceof TPDStorageArray)) {
      throw new TPDException("Unknown storage system " + uid);
    }
    return (TPDStorageArray) array;
  }

  public TPDArrayManagerIfc getArrayManager() {
    return this;
  }

  public TPDUserManagerIfc getUserManager() {
    return this;
  }

  public TPDFederationManagerIfc getFederationManager() {
    return this;
  }

  public TPDProvisioningManagerIfc getProvisioningManager() {
    return this;
  }

  /** Keeps the session's credentials for the array calls of the current thread. */
  public void storeSessionCredentials(String user, String password, boolean isLocalAdmin,
      TPDAuthenticationMethod authMethod, Map<String, TPDSessionCredentials> perArrayCreds) {
    sessionCredentials.set(new TPDSessionCredentials(user, password, authMethod));
    arrayCredentials.set(perArrayCreds);
  }

  /** The name of the array, or null for an unknown WWN. */
  public String getArrayName(String systemWWN) {
    Object array = TPDDataStore.getInstance().get(systemWWN);
    return array instanceof TPDStorageArray ? ((TPDStorageArray) array).getName() : null;
  }

  public void setTclAuditWriter(TPDTclAuditWriter writer) {
    this.auditWriter = writer;
  }

  /**
   * Reports an action done on the array, by the user of the current thread's credentials, to the
   * registered audit writer.
   */
  public void reportArrayAction(TPDStorageArray array, String auditValue) {
    TPDSessionCredentials creds = sessionCredentials.get();
    if (auditWriter != null) {
      auditWriter.audit(new TPDTclAuditEntry(array.getIpAddress(), array.getSerialNumber(),
          creds != null ? creds.getUserName() : null, auditValue));
    }
  }

  public synchronized void addCapacity(String systemWWN, TPDCapacity capacity) {
    capacities.computeIfAbsent(systemWWN, k -> new ArrayList<>()).add(capacity);
  }

  public synchronized void addCapacitySample(String systemWWN, TPDCapacitySample sample) {
    samples.computeIfAbsent(systemWWN, k -> new ArrayList<>()).add(sample);
  }

  /** The array's capacity samples, in the order they were added. */
  public synchronized List<TPDCapacitySample> getCapacitySamples(String systemWWN) {
    return new ArrayList<>(samples.getOrDefault(systemWWN, new ArrayList<>()));
  }

  public synchronized void addFederationCluster(TPDFederationCluster cluster) {
    federations.put(cluster.getUID(), cluster);
  }

  @Override
  public TPDOverallState getWorstArraysState() {
    TPDOverallState worst = TPDOverallState.NORMAL;
    for (TPDStorageArray array : TPDDataStore.getInstance().get(TPDStorageArray.class)) {
      if (array.getState().worseThan(worst)) {
        worst = array.getState();
      }
    }
    return worst;
  }

  @Override
  public IList<TPDCapacity> getDomainCapacity(TPDStorageArray array) {
    return selectCapacity(array, true);
  }

  @Override
  public IList<TPDCapacity> getSystemCapacity(TPDStorageArray array) {
    return selectCapacity(array, false);
  }

  private synchronized IList<TPDCapacity> selectCapacity(TPDStorageArray array, boolean domainCapacity) {
    List<TPDCapacity> selected = new ArrayList<>();
    for (TPDCapacity capacity : capacities.getOrDefault(array.getUID(), new ArrayList<>())) {
      if (capacity.isDomainCapacity() == domainCapacity) {
        selected.add(capacity);
      }
    }
    return IList.adapt(selected);
  }

  @Override
  public IList<TPDDomain> getDomains(TPDStorageArray array, boolean refresh) {
    return TPDDataStore.getInstance().get(TPDDomain.class, array.getUID());
  }

  @Override
  public synchronized TPDFederationCluster getFederationCluster(String federationUID) {
    return federationUID == null ? null : federations.get(federationUID);
  }

  @Override
  public boolean ownActivePeerMotion(TPDFederationCluster cluster) {
    return cluster != null && cluster.hasActivePeerMotion();
  }

  @Override
  public TPDOverallState getWorstLdsState() {
    return getWorstArraysState();
  }

  @Override
  public TPDOverallState getWorstCpgsState() {
    return getWorstArraysState();
  }

  @Override
  public TPDOverallState getWorstVolumesState() {
    return getWorstArraysState();
  }
}
