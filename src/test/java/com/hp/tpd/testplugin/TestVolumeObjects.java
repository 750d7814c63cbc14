/*
 * Supplies DeviceGetWrapper views of TestVolume objects to the GetApiObjects base, which is built
 * with the name "volume"; newWrapper makes each view from the volume alone.
 */
package com.hp.tpd.testplugin;

import com.hp.tpd.foundation.util.GetApiObjects;
import com.hp.tpd.share.web.wrappers.base.DeviceGetWrapper;
import com.tpd.inform.data.array.TPDStorageArray;

import java.net.URI;

/**
 * The test plugin's volumes as wrappers.
 */
public class TestVolumeObjects extends GetApiObjects<DeviceGetWrapper, TestVolume> {

  public TestVolumeObjects() {
    super("volume");
  }

  @Override
  protected DeviceGetWrapper newWrapper(TestVolume volume, TPDStorageArray array, URI baseURI) {
    DeviceGetWrapper wrapper = new DeviceGetWrapper(volume);
    // Carries the volume's OverallState onto its wrapper.
    wrapper.setState(volume.state);
    return wrapper;
  }
}
