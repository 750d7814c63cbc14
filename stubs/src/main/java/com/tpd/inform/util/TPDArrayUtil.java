/* Stand-in for the storage arrays' API (com.tpd.inform), which cannot be had here: in memory, called members only. */
package com.tpd.inform.util;

public class TPDArrayUtil {

  public static boolean nullOrEmpty(Object[] a) {
    return a == null || a.length == 0;
  }
}
