/* Stand-in for the storage arrays' API (com.tpd.inform), which cannot be had here: in memory, called members only. */
package com.tpd.inform.util;

public class TPDStringUtil {

  public static boolean nonNullEquals(String a, String b) {
    return a != null && a.equals(b);
  }
}
