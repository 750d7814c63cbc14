/* Stand-in for the storage arrays' API (com.tpd.inform), which cannot be had here: in memory, called members only. */
package com.tpd.inform.data.array;

import com.tpd.inform.data.base.TPDBaseObject;
import com.tpd.inform.data.base.TPDOverallState;
import com.tpd.inform.data.node.TPDControllerNode;
import com.tpd.inform.data.port.TPDPort;

import java.util.ArrayList;
import java.util.List;

/**
 * A storage array; its UID is its WWN.
 */
public class TPDStorageArray extends TPDBaseObject {

  private String ipAddress;
  private String serialNumber;
  private String federationUID;
  private boolean supportsCompression;
  private TPDOverallState state = TPDOverallState.NORMAL;
  private final List<TPDControllerNode> nodes = new ArrayList<>();
  private final List<TPDPort> ports = new ArrayList<>();

  public TPDStorageArray(String wwn, String name, String ipAddress) {
    super(wwn, wwn, name, null);
    this.ipAddress = ipAddress;
  }

  @Override
  public boolean isDomainAllowed() {
    return false;
  }

  public String getIpAddress() {
    return ipAddress;
  }

  public String getSerialNumber() {
    return serialNumber;
  }

  public void setSerialNumber(String serialNumber) {
    this.serialNumber = serialNumber;
  }

  public String getFederationUID() {
    return federationUID;
  }

  public void setFederationUID(String federationUID) {
    this.federationUID = federationUID;
  }

  public boolean getSupportsCompression() {
    return supportsCompression;
  }

  public void setSupportsCompression(boolean supportsCompression) {
    this.supportsCompression = supportsCompression;
  }

  public TPDOverallState getState() {
    return state;
  }

  public void setState(TPDOverallState state) {
    this.state = state;
  }

  public List<TPDControllerNode> getNodes() {
    return nodes;
  }

  public List<TPDPort> getPorts() {
    return ports;
  }

  /** The port of that UID on this array, or null. */
  public TPDPort findPortByUID(String portUID) {
    for (TPDPort port : ports) {
      if (port.getUID().equals(portUID)) {
        return port;
      }
    }
    return null;
  }
}
