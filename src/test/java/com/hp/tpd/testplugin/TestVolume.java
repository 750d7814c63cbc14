package com.hp.tpd.testplugin;

import com.hp.tpd.share.web.wrappers.base.OverallState;
import com.tpd.inform.data.base.TPDBaseObject;

/**
 * A volume of the test plugin: an array object in a domain, with a state.
 */
public class TestVolume extends TPDBaseObject {

  /**
   * Package-private so TestVolumeObjects in the same package can read it for the wrapper.
   */
  final OverallState state;

  public TestVolume(String uid, String arrayUID, String name, String domain, OverallState state) {
    super(uid, arrayUID, name, domain);
    this.state = state;
  }
}
