/* Stand-in for the storage arrays' API (com.tpd.inform), which cannot be had here: in memory, called members only. */
package com.tpd.inform.data.util;

import java.util.Collection;

public class TPDCollectionUtil {

  public static boolean nullOrEmpty(Collection<?> c) {
    return c == null || c.isEmpty();
  }
}
