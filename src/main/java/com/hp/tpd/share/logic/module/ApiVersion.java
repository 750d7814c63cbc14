package com.hp.tpd.share.logic.module;

/**
 * Versions of the REST API, as the X-API-Version header gives them.
 */
public enum ApiVersion {
  /**
   * The only version; valueOf with any other name throws IllegalArgumentException.
   */
  V1
}
