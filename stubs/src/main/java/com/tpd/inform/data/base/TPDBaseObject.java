/* Stand-in for the storage arrays' API (com.tpd.inform), which cannot be had here: in memory, called members only. */
package com.tpd.inform.data.base;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * An object of an array: its UID, the UID (WWN) of the array it belongs to, its name and domain.
 */
public abstract class TPDBaseObject {

  private static volatile String serviceProcessorUid;

  private String uid;
  private String arrayUID;
  private String name;
  private String domain;

  protected TPDBaseObject() {
  }

  protected TPDBaseObject(String uid, String arrayUID, String name, String domain) {
    this.uid = uid;
    this.arrayUID = arrayUID;
    this.name = name;
    this.domain = domain;
  }

  /** The UID of the service processor this runs on, or null when it is not known. */
  public static String getServiceProcessorUid() {
    return serviceProcessorUid;
  }

  public static void setServiceProcessorUid(String uid) {
    serviceProcessorUid = uid;
  }

  public String getUID() {
    return uid;
  }

  public void setUID(String uid) {
    this.uid = uid;
  }

  public String getArrayUID() {
    return arrayUID;
  }

  @JsonProperty("systemWWN")
  public void setArrayUID(String arrayUID) {
    this.arrayUID = arrayUID;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getDomain() {
    return domain;
  }

  public void setDomain(String domain) {
    this.domain = domain;
  }

  /** True for object types that belong to a domain. */
  public boolean isDomainAllowed() {
    return true;
  }
}
