/* Stand-in for the storage arrays' API (com.tpd.inform), which cannot be had here: in memory, called members only. */
package com.tpd.inform.data.user;

import com.tpd.inform.data.base.TPDBaseObject;

/**
 * A domain of an array; it is matched by its own name, not by an owning domain.
 */
public class TPDDomain extends TPDBaseObject {

  public TPDDomain(String uid, String arrayUID, String name) {
    super(uid, arrayUID, name, null);
  }

  @Override
  public boolean isDomainAllowed() {
    return false;
  }
}
