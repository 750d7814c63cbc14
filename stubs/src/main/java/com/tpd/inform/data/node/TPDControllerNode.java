/* Stand-in for the storage arrays' API (com.tpd.inform), which cannot be had here: in memory, called members only. */
package com.tpd.inform.data.node;

import com.tpd.inform.data.base.TPDBaseObject;

public class TPDControllerNode extends TPDBaseObject {

  private final int id;

  public TPDControllerNode(String uid, String arrayUID, int id) {
    super(uid, arrayUID, "node" + id, null);
    this.id = id;
  }

  @Override
  public boolean isDomainAllowed() {
    return false;
  }

  public int getID() {
    return id;
  }
}
