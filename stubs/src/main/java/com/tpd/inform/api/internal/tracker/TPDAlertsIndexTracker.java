/* Stand-in for the storage arrays' API (com.tpd.inform), which cannot be had here: in memory, called members only. */
package com.tpd.inform.api.internal.tracker;

import com.tpd.inform.data.base.TPDBaseObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * The UIDs of the alerts raised on each object, by object UID.
 */
public class TPDAlertsIndexTracker {

  private static final TPDAlertsIndexTracker INSTANCE = new TPDAlertsIndexTracker();

  private final Map<String, List<String>> alerts = new HashMap<>();

  public static TPDAlertsIndexTracker getInstance() {
    return INSTANCE;
  }

  public synchronized void addAlert(String objectUID, String alertUID) {
    alerts.computeIfAbsent(objectUID, k -> new ArrayList<>()).add(alertUID);
  }

  public synchronized List<String> getAlertsUIDs(TPDBaseObject obj) {
    return new ArrayList<>(alerts.getOrDefault(obj.getUID(), new ArrayList<>()));
  }

  /** The alerts of the array's objects, by object UID; objects without alerts are left out. */
  public synchronized Map<String, List<String>> mapAlertsUIDs(String systemWWN,
      Iterable<? extends TPDBaseObject> objs) {
    Map<String, List<String>> map = new HashMap<>();
    for (TPDBaseObject obj : objs) {
      if (Objects.equals(systemWWN, obj.getArrayUID()) && alerts.containsKey(obj.getUID())) {
        map.put(obj.getUID(), new ArrayList<>(alerts.get(obj.getUID())));
      }
    }
    return map;
  }
}
