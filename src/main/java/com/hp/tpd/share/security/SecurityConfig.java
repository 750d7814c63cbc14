package com.hp.tpd.share.security;

import com.hp.tpd.share.ServerConfig;

/**
 * The local administrator, from the settings security.localAdminName and
 * security.localAdminPassword; either may be unset.
 */
public class SecurityConfig {

  public static String getLocalAdminName() {
    return ServerConfig.getValue("security.localAdminName", null);
  }

  /**
   * The password of the local administrator of that name, or null.
   */
  public static String getLocalAdminPassword(String adminName) {
    String name = getLocalAdminName();
    // The name is matched exactly and with case. When no admin name is set, or adminName is null,
    // there is no password.
    return name != null && name.equals(adminName) ? ServerConfig.getValue("security.localAdminPassword", null) : null;
  }
}
