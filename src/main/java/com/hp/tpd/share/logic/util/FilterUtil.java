package com.hp.tpd.share.logic.util;

import java.util.Collection;

/**
 * Domain filtering.
 */
public class FilterUtil {

  /** Access to this domain is access to the objects without a domain. */
  static final String NO_DOMAIN = "DOMAIN_###_NONE";

  /**
   * True when the domain is in the set; an object without a domain is in a set that holds
   * DOMAIN_###_NONE.
   */
  public static boolean isPartOf(String value, Collection<String> set) {
    // Null and empty both mean no domain. With the set {"a", DOMAIN_###_NONE}, both null and ""
    // are part of it; with {"a"} they are not.
    if (value == null || value.isEmpty()) {
      return set.contains(NO_DOMAIN);
    }
    return set.contains(value);
  }
}
