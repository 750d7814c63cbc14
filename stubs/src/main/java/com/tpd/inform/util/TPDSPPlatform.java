/* Stand-in for the storage arrays' API (com.tpd.inform), which cannot be had here: in memory, called members only. */
package com.tpd.inform.util;

/**
 * Whether this runs on a service processor: the system property inform.runningOnSP says so.
 */
public class TPDSPPlatform {

  public static boolean isRunningOnSP() {
    return Boolean.getBoolean("inform.runningOnSP");
  }
}
