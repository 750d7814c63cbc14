package com.hp.tpd.share.web.model.base;

import com.hp.tpd.share.web.wrappers.base.OverallState;
import com.hp.tpd.share.web.wrappers.util.CapacityUnit;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * A resource of a storage system: an object of an array or the array itself.
 */
public interface DeviceGet extends BaseGet {

  /**
   * Each getter's JSON name is fixed by its annotation, not by the method name, so renaming a
   * method keeps the wire name.
   */
  @JsonProperty("uid")
  String getUID();

  @JsonProperty("name")
  String getName();

  @JsonProperty("systemWWN")
  String getSystemWWN();

  @JsonProperty("domain")
  String getDomain();

  @JsonProperty("state")
  OverallState getState();

  @JsonProperty("mapName")
  String getMapName();

  /**
   * The status shown on the device map; never null.
   */
  @JsonProperty("atlasStatus")
  OverallState getAtlasStatus();

  @JsonProperty("mapNodeDescription")
  String getMapNodeDescription();

  /**
   * Only setters are declared here, so this interface writes no "alertsUIDs" or "capacityUnit"
   * property of its own.
   */
  @JsonProperty("alertsUIDs")
  void setAlertsUIDs(List<String> alertsUIDs);

  @JsonProperty("capacityUnit")
  void setCapacityUnit(CapacityUnit capacityUnit);
}
