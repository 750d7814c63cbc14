/*
 * Checks how the response helpers turn HTTP responses into objects, lists or exceptions. The real
 * responses come from the registration service, the audit service and a plugin started from the
 * test plugin package. An error status is expected to become an exception that keeps the status
 * code and the server's message. An accepted response is expected to be followed to its Location
 * header to fetch the result with the caller's session.
 */
package com.hp.tpd.foundation.web.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.hp.tpd.foundation.registration.interfaces.ServiceRegistrationClient;
import com.hp.tpd.foundation.registration.wrappers.RegisteredServerItemWrapperV1;
import com.hp.tpd.foundation.web.TestArrays;
import com.hp.tpd.foundation.web.TestServer;
import com.hp.tpd.foundation.web.util.InbandRestRequestUtil;
import com.hp.tpd.foundation.web.v1.wrappers.session.SessionContextWrapperV1;
import com.hp.tpd.resteasy.apps.SsmcApplicationInitializer;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.web.ResteasyClientHelper;

import java.net.URI;
import java.util.HashMap;

import javax.ws.rs.core.Response;

import org.junit.BeforeClass;
import org.junit.Test;

public class ResponseUtilTest {

  private static URI base;
  private static ServiceRegistrationClient client;

  @BeforeClass
  public static void start() throws Exception {
    base = TestServer.base();
    client = ResteasyClientHelper.getProxyClient(ServiceRegistrationClient.class,
        URI.create(base + "/foundation/REST/registrationservice"));
  }

  @Test
  public void anErrorStatusBecomesAnExceptionWithTheServersMessage() throws Exception {
    try {
      // Reading an unknown plugin answers 404, which the GET check turns into an exception
      // carrying that code and the server's message.
      ResponseUtil.checkGetResponseStatus(client.getPlugin("V1", null, "nosuchplugin"));
      fail();
    } catch (BaseException e) {
      assertEquals(404, e.getHttpStatusCode());
      assertEquals("No such plugin or service", e.getMessage());
    }
    try {
      // The POST check still throws on a plain 200 and reports that code, so it accepts fewer
      // statuses than the GET check does.
      ResponseUtil.checkPostResponseStatus(client.getPlugins("V1", null, null));
      fail();
    } catch (BaseException e) {
      assertEquals(200, e.getHttpStatusCode());
    }
  }

  @Test
  public void listsAndObjectsAreReadFromResponses() throws Exception {
    assertFalse(ResponseUtil.getWrapperList(client.getPlugins("V1", null, null)).getMembers().isEmpty());
    // The response from the in-band call is expected to parse as a list just as the HTTP one does
    // and to hold at least one audit entry.
    assertFalse(ResponseUtil.getWrapperList(
        InbandRestRequestUtil.get(base + "/foundation/REST/auditservice/entries", null, null, null)).getMembers().isEmpty());
    RegisteredServerItemWrapperV1 foundation = ResponseUtil.getObjectFromGet(
        client.getServerPlugin("V1", null, "foundation"), RegisteredServerItemWrapperV1.class);
    assertEquals(base + "/foundation/REST", foundation.getApiBaseURI());
    // Reading an object from the response to unregistering an unknown service is expected to give
    // null rather than throw.
    assertNull(ResponseUtil.getObjectFromGet(client.unregisterServerPluginService("V1", null, "nosuch", "nosuch"),
        RegisteredServerItemWrapperV1.class));
  }

  @Test
  public void theResultOfAnAcceptedTaskIsFetched() throws Exception {
    // Starts plugin "inband" from the test plugin package so that its task path below can be
    // served.
    new SsmcApplicationInitializer(HashMap::new).initialize("inband", "In-band", "/inband/REST", "com.hp.tpd.testplugin", "");
    String token = TestArrays.adminSession();
    String tasks = base + "/inband/REST/widgetservice/tasks/";
    // The Location is the task path plus the token, and the same token is passed as the session.
    // The fetched result is expected to be a session context whose id equals that token.
    assertEquals(token, ResponseUtil.getObject(Response.accepted().header("Location", tasks + token).build(),
        SessionContextWrapperV1.class, token).getId());
    try {
      // An unknown task id makes the follow-up read answer 404, which surfaces as an exception
      // with that code.
      ResponseUtil.getObject(Response.accepted().header("Location", tasks + "nosuchtoken").build(),
          SessionContextWrapperV1.class, token);
      fail();
    } catch (BaseException e) {
      assertEquals(404, e.getHttpStatusCode());
    }
  }
}
