/*
 * Checks that starting the web app registers the foundation plugin with its registration and audit
 * services and raises the initialized signal. The setup only starts the shared server. The test
 * then blocks on the signal before it reads the registry directly.
 */
package com.hp.tpd.foundation.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.hp.tpd.foundation.registration.RegistrationUtil;
import com.hp.tpd.foundation.registration.model.RegisteredServerItemV1;

import org.junit.BeforeClass;
import org.junit.Test;

public class StartTest {

  @BeforeClass
  public static void start() throws Exception {
    TestServer.base();
  }

  @Test
  public void theFoundationIsRegisteredAndSignalled() {
    FoundationInitializedSignal.waitForFoundationInitialized();
    RegisteredServerItemV1 foundation = RegistrationUtil.getInstance().getServerPlugin("foundation");
    assertEquals("/foundation/REST", foundation.getApiBaseURI());
    RegisteredServerItemV1 registration = RegistrationUtil.getInstance().getServerPluginService("foundation",
        "registrationservice");
    assertEquals("/foundation/REST/registrationservice", registration.getApiBaseURI());
    assertNotNull(RegistrationUtil.getInstance().getServerPluginService("foundation", "auditservice"));
    // The registration service is expected to carry exactly three link relation templates, so
    // adding one to or removing one from that service changes this count.
    assertEquals(3, registration.getLinkRelTemplates().size());
  }
}
