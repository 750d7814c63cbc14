/*
 * Checks lookups of storage arrays and of their nodes, ports and addresses in the shared data
 * store. It also checks the rules that limit systems and objects to what a session may reach. The
 * setup stores array A with domain d1, one controller node and one port, and stores array B with
 * no domains. It then opens an admin session whose only selected system is A, and most expected
 * results follow from that selection. A test that changes the selection does so inside a try whose
 * finally puts A back, so the other tests still see A selected.
 */
package com.hp.tpd.logic.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.hp.tpd.foundation.intercomm.SessionCommunicator;
import com.hp.tpd.foundation.web.TestArrays;
import com.hp.tpd.foundation.web.TestServer;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.web.wrappers.base.OverallState;
import com.hp.tpd.testplugin.TestVolume;
import com.tpd.inform.data.array.TPDStorageArray;
import com.tpd.inform.data.base.TPDBaseObject;
import com.tpd.inform.data.node.TPDControllerNode;
import com.tpd.inform.data.port.TPDPort;
import com.tpd.inform.data.user.TPDDomain;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class SystemUtilTest {

  private static final String A = "2FF7000SYSU0000A";
  private static final String B = "2FF7000SYSU0000B";
  private static URI base;
  private static String token;

  @BeforeClass
  public static void start() throws Exception {
    base = TestServer.base();
    TPDStorageArray a = TestArrays.array(A, "sysu-a", "127.0.0.81", "d1");
    TestArrays.array(B, "sysu-b", "127.0.0.82");
    // The node gets number 1 and the port the name 0:1:1, which the lookups below expect back.
    a.getNodes().add(new TPDControllerNode("sysu-node1", A, 1));
    a.getPorts().add(new TPDPort("sysu-port1", A, "0:1:1"));
    token = TestArrays.adminSession();
    SessionCommunicator.updateSessionContext(base, token, Collections.singleton(A));
  }

  /**
   * Expects parsing the given systems for this session to throw with status 403.
   */
  private static void assertForbidden(String selected) {
    try {
      SystemUtil.parseAndValidateSystems(base, token, selected);
      fail(selected);
    } catch (BaseException e) {
      assertEquals(403, e.getHttpStatusCode());
    }
  }

  @Test
  public void systemsAreLookedUpAndCheckedForAccess() throws Exception {
    assertEquals("sysu-a", SystemUtil.getStorageArray(A).getName());
    assertTrue(SystemUtil.getStorageArrays().size() >= 2);
    // The unknown ID is expected to be dropped rather than cause a failure, leaving only B.
    assertEquals(1, SystemUtil.getStorageArrays(Arrays.asList(B, "unknown")).size());
    assertEquals("sysu-a", SystemUtil.getAccessibleSystem(base, token, A).getName());
    // Surrounding spaces are expected to be trimmed, and a null argument to mean the session's
    // selected systems, here A alone.
    assertEquals(Arrays.asList(A), SystemUtil.parseAndValidateSystems(base, token, " " + A + " "));
    assertEquals(Arrays.asList(A), SystemUtil.parseAndValidateSystems(base, token, null));
    // Adding B, which is not selected, makes the whole list forbidden instead of B simply being
    // dropped.
    assertForbidden(A + "," + B);
    assertEquals(Collections.singleton(A), SystemUtil.getSystemsToProcess(base, token, A));
    // B is not selected, so it yields an empty set rather than an error.
    assertTrue(SystemUtil.getSystemsToProcess(base, token, B).isEmpty());
    assertEquals(1, SystemUtil.getAccessibleArrays(base, token).size());
    // Passing false is expected to skip the selection filter, so both stored arrays count, plus
    // any that other tests stored.
    assertTrue(SystemUtil.getAccessibleArrays(base, token, false).size() >= 2);
    assertEquals(Arrays.asList(A), SystemUtil.filterArraysOnly(Arrays.asList("SP0001-ab-cd-ef-01", A)));

    // With nothing selected, even a null argument is forbidden; the finally puts A back for the
    // other tests.
    SessionCommunicator.updateSessionContext(base, token, Collections.<String>emptySet());
    try {
      assertForbidden(null);
    } finally {
      SessionCommunicator.updateSessionContext(base, token, Collections.singleton(A));
    }
  }

  @Test
  public void nodesPortsAndAddressesAreFound() {
    assertEquals("127.0.0.81", SystemUtil.getConnectionIP(A));
    // An unknown array here, and below an unknown port on B and an unknown node number 7, all give
    // null rather than an exception.
    assertNull(SystemUtil.getConnectionIP("unknown"));
    // The port is looked up by its UID "sysu-port1" and is returned with the name "0:1:1".
    assertEquals("0:1:1", SystemUtil.getPort(A, "sysu-port1").getName());
    assertNull(SystemUtil.getPort(B, "sysu-port1"));
    assertEquals("sysu-node1", SystemUtil.getNodeUID(A, 1));
    assertNull(SystemUtil.getNodeUID(A, 7));
  }

  @Test
  public void objectsAreFilteredByTheirDomains() throws Exception {
    List<TPDBaseObject> objects = Arrays.asList(new TestVolume("sv1", A, "v1", "d1", OverallState.NORMAL),
        new TestVolume("sv2", A, "v2", "d2", OverallState.NORMAL), new TPDDomain("sd1", A, "d1"),
        new TPDDomain("sd2", A, "d2"), new TPDPort("sp", A, "p"));
    // Objects in domain d1 pass along with the port, which was built without a domain, while v2
    // and d2 are dropped. With an empty domain set only the port remains. The session-based
    // variant for A gives the same result as the set {d1}.
    assertEquals(Arrays.asList("sv1", "sd1", "sp"), uids(DeviceFilterUtil.filterByDomain(objects, Collections.singleton("d1"))));
    assertEquals(Arrays.asList("sp"), uids(DeviceFilterUtil.filterByDomain(objects, new HashSet<String>())));
    assertEquals(Arrays.asList("sv1", "sd1", "sp"), uids(DeviceFilterUtil.filterByAccessibleDomains(base, token, A, objects)));
  }

  /**
   * Collects the UIDs in iteration order, so the list assertions also check that filtering keeps
   * the input order.
   */
  private static List<String> uids(Collection<TPDBaseObject> objects) {
    List<String> uids = new ArrayList<>();
    objects.forEach(o -> uids.add(o.getUID()));
    return uids;
  }
}
