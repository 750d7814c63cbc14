/*
 * Checks that requests made through the in-band utility give the same status and body as the same
 * requests over HTTP. It also checks that path, query, header and default parameters reach the
 * resource method. The tests cover a GET on the registration service and a PUT to the audit
 * service, confirmed by reading the audit log. They also cover a session-scoped query on
 * accessible systems, a plugin resource that echoes its parameters, and the error for a path that
 * no resource serves.
 */
package com.hp.tpd.foundation.web.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.hp.tpd.foundation.audit.server.AuditLogReader;
import com.hp.tpd.foundation.intercomm.SessionCommunicator;
import com.hp.tpd.foundation.web.TestArrays;
import com.hp.tpd.foundation.web.TestServer;
import com.hp.tpd.resteasy.apps.SsmcApplicationInitializer;
import com.hp.tpd.share.BaseException;

import java.net.URI;
import java.util.Collections;
import java.util.HashMap;
import java.util.UUID;

import javax.ws.rs.core.MultivaluedHashMap;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.Response;

import org.jboss.resteasy.client.jaxrs.ResteasyClientBuilder;
import org.junit.BeforeClass;
import org.junit.Test;

public class InbandRestRequestUtilTest {

  private static URI base;

  @BeforeClass
  public static void start() throws Exception {
    base = TestServer.base();
  }

  @Test
  public void inBandCallsGiveWhatHttpGives() throws Exception {
    String plugins = base + "/foundation/REST/registrationservice/plugins";
    // Sent without a session; the two further nulls are arguments left unset.
    Response inband = InbandRestRequestUtil.get(plugins, null, null, null);
    assertEquals(200, inband.getStatus());
    String overHttp = new ResteasyClientBuilder().build().target(plugins).request().get(String.class);
    // The audit service's base must appear absolute in both bodies, so the in-band call resolves
    // relative URIs against the same server base that HTTP does.
    String auditService = "\"apiBaseURI\":\"" + base + "/foundation/REST/auditservice\"";
    assertTrue(overHttp.contains(auditService));
    assertTrue(InbandRestRequestUtil.serializeToString(inband).contains(auditService));

    // A random marker makes this entry findable among the audit entries that other tests write.
    String marker = UUID.randomUUID().toString();
    Response put = InbandRestRequestUtil.put(base + "/foundation/REST/auditservice/entries", null,
        "{\"systemName\":\"sys9\",\"action\":\"UPDATE\",\"msg\":\"" + marker + "\"}");
    assertEquals(204, put.getStatus());
    boolean logged = false;
    // Polls up to 100 times at 50 ms each, about 5 seconds in all, allowing for the entry to reach
    // the log after the 204 answer.
    for (int i = 0; i < 100 && !logged; i++) {
      Thread.sleep(50);
      logged = new AuditLogReader().listAllEntries().stream().anyMatch(e -> marker.equals(e.getMsg()));
    }
    assertTrue(logged);
  }

  @Test
  public void pathAndQueryParametersReachTheService() throws Exception {
    // The array is stored without domains, and the next call empties the admin's selection, so
    // this array is not selected.
    TestArrays.array("2FF7000INBD00001", "inband-one", "127.0.0.41");
    String admin = TestArrays.adminSession();
    SessionCommunicator.updateSessionContext(base, admin, Collections.<String>emptySet());
    String systems = base + "/foundation/REST/sessionservice/sessions/" + admin + "/accessiblesystems";
    // With the default filter, the unselected array is left out; the query parameter on the next
    // call turns that filter off.
    assertFalse(InbandRestRequestUtil.serializeToString(InbandRestRequestUtil.get(systems, admin, null, null))
        .contains("2FF7000INBD00001"));
    String all = InbandRestRequestUtil.serializeToString(
        InbandRestRequestUtil.get(systems + "?filterBySelected=false", admin, null, null));
    assertTrue(all.contains("2FF7000INBD00001"));
    // The in-band body must equal the HTTP body character for character, not merely contain the
    // array.
    assertEquals(new ResteasyClientBuilder().build().target(systems).queryParam("filterBySelected", false).request()
        .get(String.class), all);
  }

  @Test
  public void headerDefaultAndContextParametersReachAPluginsService() throws Exception {
    // Registers plugin "inband" with the test plugin's resources so that its widget service is
    // reachable.
    new SsmcApplicationInitializer(HashMap::new).initialize("inband", "In-band", "/inband/REST", "com.hp.tpd.testplugin", "");
    MultivaluedMap<String, String> headers = new MultivaluedHashMap<>();
    headers.putSingle("X-Widget-Label", "blue");
    // The body is expected to join the path value w1, the header value blue, and two values the
    // request does not set, "plain" and "null".
    assertEquals("w1 blue plain null", InbandRestRequestUtil.serializeToString(
        InbandRestRequestUtil.get(base + "/inband/REST/widgetservice/labels/w1", null, null, null, headers)));
  }

  @Test
  public void anUnknownPathIsRefused() {
    // One path names an unknown foundation service and the other an unknown plugin; both must
    // throw with "could not be found" rather than return an error response.
    for (String path : new String[] {"/foundation/REST/nosuchservice/things", "/nosuchplugin/REST/things"}) {
      try {
        InbandRestRequestUtil.get(base + path, null, null, null);
        fail(path);
      } catch (BaseException e) {
        assertTrue(e.getMessage(), e.getMessage().contains("could not be found"));
      }
    }
  }
}
