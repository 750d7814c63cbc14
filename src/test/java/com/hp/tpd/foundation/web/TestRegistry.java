package com.hp.tpd.foundation.web;

import com.hp.tpd.foundation.registration.RegistrationUtil;
import com.hp.tpd.foundation.registration.model.RegisteredServerItemV1;
import com.hp.tpd.foundation.registration.wrappers.RegisteredServerItemWrapperV1;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers a plugin service with link relation templates the way a plugin's start would.
 */
public final class TestRegistry {

  private TestRegistry() {
  }

  /**
   * Registers the service of the plugin at /plugin/REST/service with the relations, given as
   * pairs of name and template relative to the service.
   */
  public static void register(String plugin, String service, String... relations) {
    // Relations alternate between name and template. An odd count throws
    // ArrayIndexOutOfBoundsException at relations[i + 1].
    String servicePath = "/" + plugin + "/REST/" + service;
    RegisteredServerItemWrapperV1 item = new RegisteredServerItemWrapperV1(service, servicePath);
    for (int i = 0; i < relations.length; i += 2) {
      // Templates get the service path prefix, e.g. "/items/{UID}" for hyper/hyperservice becomes
      // /hyper/REST/hyperservice/items/{UID}. All are GET.
      item.addLinkRelTemplate(relations[i], servicePath + relations[i + 1], "GET");
    }
    List<RegisteredServerItemV1> services = new ArrayList<>();
    services.add(item);
    RegisteredServerItemWrapperV1 pluginItem = new RegisteredServerItemWrapperV1(plugin, "/" + plugin + "/REST");
    pluginItem.setServices(services);
    // Registers in-process, with no HTTP call.
    RegistrationUtil.getInstance().registerServerPlugin(pluginItem);
  }
}
