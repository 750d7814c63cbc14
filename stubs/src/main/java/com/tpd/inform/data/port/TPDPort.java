/* Stand-in for the storage arrays' API (com.tpd.inform), which cannot be had here: in memory, called members only. */
package com.tpd.inform.data.port;

import com.tpd.inform.data.base.TPDBaseObject;

public class TPDPort extends TPDBaseObject {

  public TPDPort(String uid, String arrayUID, String name) {
    super(uid, arrayUID, name, null);
  }

  @Override
  public boolean isDomainAllowed() {
    return false;
  }
}
