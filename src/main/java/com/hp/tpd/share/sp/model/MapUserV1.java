package com.hp.tpd.share.sp.model;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * The array user that a session's user is mapped to on one array.
 */
public interface MapUserV1 {

  /**
   * These names fix the JSON keys as "name" and "password".
   */
  @JsonProperty("name")
  String getName();

  @JsonProperty("password")
  String getPassword();
}
