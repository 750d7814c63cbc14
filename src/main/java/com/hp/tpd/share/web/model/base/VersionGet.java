package com.hp.tpd.share.web.model.base;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * A version of a storage system's software.
 */
public interface VersionGet {

  /**
   * The whole version string, written as "full".
   */
  @JsonProperty("full")
  String getFull();
}
