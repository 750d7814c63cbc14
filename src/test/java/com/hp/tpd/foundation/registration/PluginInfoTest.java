/*
 * Tests PluginInfo and ResourcePerformanceInfo resolving category names to REST resource URIs. The
 * URIs are built against the server base carried by the shared UriInfo. Registered view and public
 * services give separate URIs for one category, unknown or multiple categories are refused with an
 * HTTP status, and performance links point into the performance reports services.
 */
package com.hp.tpd.foundation.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.hp.tpd.foundation.registration.wrappers.RegisteredServerItemWrapperV1;
import com.hp.tpd.foundation.web.TestRegistry;
import com.hp.tpd.foundation.web.TestServer;
import com.hp.tpd.share.BaseException;

import java.net.URI;
import java.util.Arrays;

import javax.ws.rs.core.UriInfo;

import org.jboss.resteasy.spi.ResteasyUriInfo;
import org.junit.BeforeClass;
import org.junit.Test;

public class PluginInfoTest {

  private static URI base;
  private static UriInfo uriInfo;

  @BeforeClass
  public static void start() throws Exception {
    base = TestServer.base();
    uriInfo = new ResteasyUriInfo(URI.create(base + "/system/REST/systemviewservice/systems"));
  }

  @Test
  public void categoriesLeadToTheirRegisteredServices() throws Exception {
    // The view service and a public server-plugin service are registered for the system plugin:
    // getResourceURI resolves to the view service, and getPublicResourceURI to the public one.
    TestRegistry.register("system", "systemviewservice");
    RegistrationUtil.getInstance().registerServerPluginService("system",
        new RegisteredServerItemWrapperV1("systemservice", "/system/REST/systemservice"));
    assertEquals(URI.create(base + "/system/REST/systemviewservice/systems"),
        PluginInfo.getResourceURI(Arrays.asList("hw-systems"), uriInfo));
    assertEquals(URI.create(base + "/system/REST/systemservice/systems"),
        PluginInfo.getPublicResourceURI("hw-systems", uriInfo));
  }

  @Test
  public void unknownAndMultipleCategoriesAreRefused() {
    try {
      // An unknown category is refused with 400 and code Foundation.0045.
      PluginInfo.getResourceURI("no-such-category", uriInfo);
      fail();
    } catch (BaseException e) {
      assertEquals(400, e.getHttpStatusCode());
      assertEquals("Foundation.0045", e.getExtendedErrorMessage().getCode());
    }
    try {
      // Two categories in one list are refused with 501.
      PluginInfo.getResourceURI(Arrays.asList("hw-systems", "hosts"), uriInfo);
      fail();
    } catch (BaseException e) {
      assertEquals(501, e.getHttpStatusCode());
    }
  }

  @Test
  public void performanceLinksComeFromThePerformanceService() throws Exception {
    String reports = base + "/performancereports/REST/";
    // The WWN and UID are appended as path segments; hosts and cpg-capacity lead to different view
    // services.
    assertEquals(URI.create(reports + "performancereportsviewvlunservice/historicalhostperformance/wwn1/h1"),
        ResourcePerformanceInfo.getResourcePerformanceURI("hosts", uriInfo, "wwn1", "h1"));
    assertEquals(URI.create(reports + "performancereportsviewcpgservice/cpgcapacityforecast/wwn1/c1"),
        ResourcePerformanceInfo.getResourcePerformanceURI("cpg-capacity", uriInfo, "wwn1", "c1"));
    // sr-alerts resolves to the view service through getResourceURI and to the public service
    // through getPublicResourceURI.
    assertEquals(URI.create(reports + "thresholdalertsviewservice/alerts"),
        PluginInfo.getResourceURI("sr-alerts", uriInfo));
    assertEquals(URI.create(reports + "thresholdalertsservice/alerts"),
        PluginInfo.getPublicResourceURI("sr-alerts", uriInfo));
  }
}
