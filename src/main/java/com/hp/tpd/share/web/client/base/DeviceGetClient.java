/*
 * Client-side DeviceGet that keeps each property in a plain field, set by JSON reading or by
 * callers. The map accessors are derived: the map name and node description both return the name.
 * The atlas status falls back to UNKNOWN when no state is set.
 */
package com.hp.tpd.share.web.client.base;

import com.hp.tpd.share.web.model.base.DeviceGet;
import com.hp.tpd.share.web.wrappers.base.BaseHypermediaWrapper;
import com.hp.tpd.share.web.wrappers.base.OverallState;
import com.hp.tpd.share.web.wrappers.util.CapacityUnit;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * A resource of a storage system as a client reads it: every property is held in a field.
 */
public class DeviceGetClient extends BaseHypermediaWrapper implements DeviceGet {

  private String uid;
  private String name;
  private String systemWWN;
  private String domain;
  private String category;
  private OverallState state;
  private List<String> alertsUIDs;
  private CapacityUnit capacityUnit;

  @Override
  public String getUID() {
    return uid;
  }

  /**
   * The JSON name is "uid" while the accessors are getUID and setUID; the annotation binds the
   * setter to that name.
   */
  @JsonProperty("uid")
  public void setUID(String uid) {
    this.uid = uid;
  }

  @Override
  public String getName() {
    return name;
  }

  @JsonProperty("name")
  public void setName(String name) {
    this.name = name;
  }

  @Override
  public String getSystemWWN() {
    return systemWWN;
  }

  @JsonProperty("systemWWN")
  public void setSystemWWN(String systemWWN) {
    this.systemWWN = systemWWN;
  }

  @Override
  public String getDomain() {
    return domain;
  }

  @JsonProperty("domain")
  public void setDomain(String domain) {
    this.domain = domain;
  }

  @Override
  public String getCategory() {
    return category;
  }

  @Override
  public void setCategory(String category) {
    this.category = category;
  }

  @Override
  public OverallState getState() {
    return state;
  }

  @JsonProperty("state")
  public void setState(OverallState state) {
    this.state = state;
  }

  @Override
  public String getMapName() {
    return getName();
  }

  @Override
  public OverallState getAtlasStatus() {
    // Example: with state null this returns UNKNOWN; with any other state it returns that state.
    return getState() != null ? getState() : OverallState.UNKNOWN;
  }

  @Override
  public String getMapNodeDescription() {
    return getName();
  }

  /**
   * For alertsUIDs and capacityUnit the annotation sits on the getter instead, and their setters
   * are declared by a supertype.
   */
  @JsonProperty("alertsUIDs")
  public List<String> getAlertsUIDs() {
    return alertsUIDs;
  }

  @Override
  public void setAlertsUIDs(List<String> alertsUIDs) {
    this.alertsUIDs = alertsUIDs;
  }

  @JsonProperty("capacityUnit")
  public CapacityUnit getCapacityUnit() {
    return capacityUnit;
  }

  @Override
  public void setCapacityUnit(CapacityUnit capacityUnit) {
    this.capacityUnit = capacityUnit;
  }
}
