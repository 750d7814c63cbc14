/*
 * Tests SessionCommunicator's session lifecycle and its access checks against the shared test
 * server. Before the tests, array one is registered with domains dom1 and dom2, and array two with
 * none but with controller node "sess-node". Refusals go through assertRefused, which requires a
 * BaseException carrying a given HTTP status. The first test reads, creates, clones and ends
 * sessions. The second narrows the admin session to array one, then checks system, domain and
 * operation authorization for both an admin session and an array-user session.
 */
package com.hp.tpd.foundation.intercomm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.hp.tpd.foundation.web.TestArrays;
import com.hp.tpd.foundation.web.TestServer;
import com.hp.tpd.share.BaseException;
import com.tpd.inform.api.TPDOperation;
import com.tpd.inform.data.array.TPDStorageArray;
import com.tpd.inform.data.node.TPDControllerNode;
import com.tpd.inform.datastore.TPDDataStore;

import java.net.URI;
import java.util.Arrays;
import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;

public class SessionCommunicatorTest {

  private static URI base;
  private static TPDStorageArray one;
  private static TPDStorageArray two;

  @BeforeClass
  public static void start() throws Exception {
    base = TestServer.base();
    one = TestArrays.array("2FF7000SESS00001", "sess-one", "127.0.0.31", "dom1", "dom2");
    two = TestArrays.array("2FF7000SESS00002", "sess-two", "127.0.0.32");
    // sess-node belongs to array two, which lets a node check against array one fail later.
    TPDDataStore.getInstance().put(new TPDControllerNode("sess-node", two.getUID(), 0));
  }

  /**
   * Lets lambdas throw checked exceptions, which Runnable does not allow.
   */
  private interface Call {
    void run() throws Exception;
  }

  /**
   * fail() throws AssertionError, not BaseException, so a call that succeeds is not swallowed by
   * the catch; other exception types propagate and fail the test.
   */
  private static void assertRefused(int status, Call call) throws Exception {
    try {
      call.run();
      fail();
    } catch (BaseException e) {
      assertEquals(status, e.getHttpStatusCode());
    }
  }

  @Test
  public void sessionsAreCreatedReadClonedAndEnded() throws Exception {
    String admin = TestArrays.adminSession();
    assertEquals("admin", SessionCommunicator.getSessionUserName(base, admin));
    assertTrue(SessionCommunicator.getSessionCredentials(base, admin).isLocalAdmin());
    assertTrue(SessionCommunicator.isAdminSession(base, admin));
    assertEquals(admin, SessionCommunicator.getToken(base, admin).getToken());
    assertEquals(admin, SessionCommunicator.getSessionContext(base, admin).getId());

    // Repeated calls return the same internal token, and its session user is "system".
    String internal = SessionCommunicator.getInternalLocalAdminSessiontoken();
    assertEquals(internal, SessionCommunicator.getInternalLocalAdminSessiontoken());
    assertEquals("system", SessionCommunicator.getSessionUserName(base, internal));

    // No credentials are trusted for array two, so session creation is refused with 401; after
    // trust is set for array one, a session there belongs to the array user and is not an admin
    // session.
    assertRefused(401, () -> SessionCommunicator.createSession(base, two.getUID(), "en-US", "test", false));
    TestArrays.trust(one, "arrayuser", "arraypass");
    String user = SessionCommunicator.createSession(base, one.getUID(), "en-US", "test", false);
    assertEquals("arrayuser", SessionCommunicator.getSessionUserName(base, user));
    assertFalse(SessionCommunicator.isAdminSession(base, user));

    // A timeout of 1 is refused with 500, while 90 is accepted and reported back as the clone's
    // session timeout.
    assertRefused(500, () -> SessionCommunicator.cloneSession(base, admin, 1));
    String clone = SessionCommunicator.cloneSession(base, admin, 90);
    assertNotEquals(admin, clone);
    assertEquals(90, SessionCommunicator.getSessionContext(base, clone).getSessionTimeout());
    SessionCommunicator.refreshPermissions(base, clone, one.getUID());

    // After logout the clone's token gets 401, and a null token gets 401 as well.
    SessionCommunicator.logoutSession(base, clone);
    assertRefused(401, () -> SessionCommunicator.setSessionCredsInThreadLocal(base, clone, null));
    assertRefused(401, () -> SessionCommunicator.getAccessibleSystems(base, null));
  }

  @Test
  public void accessAndOperationsFollowTheSession() throws Exception {
    String admin = TestArrays.adminSession();
    assertTrue(SessionCommunicator.getAccessibleSystems(base, admin).containsAll(Arrays.asList(one.getUID(), two.getUID())));
    // Narrows the admin session's accessible systems to array one; the overload called with false
    // still lists array two.
    SessionCommunicator.updateSessionContext(base, admin, Collections.singleton(one.getUID()));
    assertEquals(Collections.singletonList(one.getUID()), SessionCommunicator.getAccessibleSystems(base, admin));
    assertTrue(SessionCommunicator.getAccessibleSystems(base, admin, false).contains(two.getUID()));

    SessionCommunicator.validateSystemAccessible(base, admin, one.getUID());
    // Array two is outside the narrowed context, so it is refused with 403.
    assertRefused(403, () -> SessionCommunicator.validateSystemAccessible(base, admin, two.getUID()));
    SessionCommunicator.validateDomainAccessible(base, admin, one.getUID(), "dom1");
    // dom9 is not one of array one's domains.
    assertRefused(403, () -> SessionCommunicator.validateDomainAccessible(base, admin, one.getUID(), "dom9"));
    SessionCommunicator.validateOperationAuthorized(base, admin, one.getUID(), "dom2", TPDOperation.HOST_CREATE);
    SessionCommunicator.checkUserPermissions(base, admin, one.getUID(), "dom1", null, TPDOperation.CPG_CREATE);
    // A null domain with a node list that contains sess-node is refused, because that node belongs
    // to array two.
    assertRefused(403, () -> SessionCommunicator.checkUserPermissions(base, admin, one.getUID(), null,
        Collections.singletonList("sess-node"), TPDOperation.CPG_CREATE));
    assertTrue(SessionCommunicator.isOperationAuthorized(base, admin, one.getUID(), TPDOperation.HOST_CREATE));
    // isOperationAuthorized returns false instead of throwing.
    assertFalse(SessionCommunicator.isOperationAuthorized(base, admin, two.getUID(), TPDOperation.HOST_CREATE));

    TestArrays.trust(one, "arrayuser", "arraypass");
    // A non-admin array-user session sees only array one and is refused USER_CREATE both on that
    // system and on any system.
    String user = SessionCommunicator.createSession(base, one.getUID(), "en-US", "test", false);
    assertEquals(Collections.singletonList(one.getUID()), SessionCommunicator.getAccessibleSystems(base, user));
    assertRefused(403, () -> SessionCommunicator.validateOperationAuthorized(base, user, one.getUID(), null,
        TPDOperation.USER_CREATE));
    assertFalse(SessionCommunicator.isOperationAuthorizedAnySystem(base, user, TPDOperation.USER_CREATE));
  }
}
