package com.hp.tpd.share.web.wrappers.base;

import com.hp.tpd.share.web.client.base.DeviceGetClient;
import com.tpd.inform.data.base.TPDBaseObject;

/**
 * A resource of a storage system over the array object it wraps: its UID, name, domain and system
 * come from that object.
 */
public class DeviceGetWrapper extends DeviceGetClient {

  protected TPDBaseObject apiObject;

  public DeviceGetWrapper() {
  }

  public DeviceGetWrapper(TPDBaseObject apiObject) {
    this.apiObject = apiObject;
  }

  @Override
  public String getUID() {
    // With a wrapped object, its values take precedence over the inherited fields; without one,
    // the inherited ones apply.
    return apiObject != null ? apiObject.getUID() : super.getUID();
  }

  @Override
  public String getName() {
    return apiObject != null ? apiObject.getName() : super.getName();
  }

  @Override
  public String getDomain() {
    return apiObject != null ? apiObject.getDomain() : super.getDomain();
  }

  @Override
  public String getSystemWWN() {
    // The system WWN is the wrapped object's array UID.
    return apiObject != null ? apiObject.getArrayUID() : super.getSystemWWN();
  }
}
