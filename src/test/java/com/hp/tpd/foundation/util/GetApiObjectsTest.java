/*
 * Tests TestVolumeObjects from the test plugin against the data store. Before the tests, two
 * arrays and four volumes are stored, va1 gets an alert, and the admin session is narrowed to
 * array A. The expected results follow that session context: only A's volumes are listed and
 * looked up, and every request outside it is refused with 403. A last test checks filtering A's
 * volumes by domain.
 */
package com.hp.tpd.foundation.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.hp.tpd.foundation.intercomm.SessionCommunicator;
import com.hp.tpd.foundation.web.TestArrays;
import com.hp.tpd.foundation.web.TestServer;
import com.hp.tpd.logic.util.SystemUtil;
import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.web.wrappers.base.DeviceGetWrapper;
import com.hp.tpd.share.web.wrappers.base.OverallState;
import com.hp.tpd.testplugin.TestVolume;
import com.hp.tpd.testplugin.TestVolumeObjects;
import com.tpd.inform.api.internal.tracker.TPDAlertsIndexTracker;
import com.tpd.inform.datastore.TPDDataStore;
import com.tpd.inform.datastore.immutable.IList;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class GetApiObjectsTest {

  private static final String A = "2FF7000GAOB0000A";
  private static final String B = "2FF7000GAOB0000B";
  private static URI base;
  private static String token;
  private static final TestVolumeObjects volumes = new TestVolumeObjects();

  @BeforeClass
  public static void start() throws Exception {
    base = TestServer.base();
    // A has domains d1 and d2, and B has d3.
    TestArrays.array(A, "gao-a", "127.0.0.71", "d1", "d2");
    TestArrays.array(B, "gao-b", "127.0.0.72", "d3");
    TPDDataStore.getInstance().put(new TestVolume("va1", A, "vol1", "d1", OverallState.NORMAL));
    TPDDataStore.getInstance().put(new TestVolume("va2", A, "vol2", "d2", OverallState.DEGRADED));
    TPDDataStore.getInstance().put(new TestVolume("vb1", B, "vol3", "d3", OverallState.NORMAL));
    // vb2 sits on B but carries A's domain d1, so a matching domain name alone must not make it
    // reachable through A.
    TPDDataStore.getInstance().put(new TestVolume("vb2", B, "vol4", "d1", OverallState.NORMAL));
    // This alert is expected back among va1's alert UIDs.
    TPDAlertsIndexTracker.getInstance().addAlert("va1", "alert1");
    token = TestArrays.adminSession();
    // Narrowing to A is what makes B's volumes unreachable in the tests below.
    SessionCommunicator.updateSessionContext(base, token, Collections.singleton(A));
  }

  private static List<String> uids(List<DeviceGetWrapper> wrappers) {
    List<String> uids = new ArrayList<>();
    wrappers.forEach(w -> uids.add(w.getUID()));
    return uids;
  }

  @Test
  public void theObjectsOfTheAccessibleSystemsAreWrapped() throws Exception {
    assertEquals(Arrays.asList("va1", "va2"), uids(volumes.getWrappers(base, token)));
    assertEquals(Arrays.asList("va1", "va2"), uids(volumes.getWrappers(base, token, A)));
    assertEquals(new HashSet<>(Arrays.asList("vol1", "vol2")), volumes.mapWrappersByName(base, token, A).keySet());
    DeviceGetWrapper one = volumes.getWrapper(base, token, A, "va1");
    assertEquals(Arrays.asList("alert1"), one.getAlertsUIDs());
    assertEquals(A, one.getSystemWWN());
    assertEquals("vol2", volumes.getWrapperWithUID(base, token, "va2").getName());
    assertEquals("d1", volumes.getApiObject(base, token, A, "va1").getDomain());
    // va2 is DEGRADED and va1 NORMAL, so the worst state on A is DEGRADED.
    assertEquals(OverallState.DEGRADED, volumes.getWorstOverallState(base, token, A));
  }

  @Test
  public void objectsOutOfReachAreForbidden() throws Exception {
    // Each pair is a system and a UID: a system outside the session, B's volumes asked for under
    // A, and a missing UID all get 403.
    String[][] refused = {{B, "vb1"}, {A, "vb1"}, {A, "vb2"}, {A, "nosuchvolume"}};
    for (String[] call : refused) {
      try {
        volumes.getWrapper(base, token, call[0], call[1]);
        fail(call[1]);
      } catch (BaseException e) {
        assertEquals(403, e.getHttpStatusCode());
      }
    }
    try {
      volumes.getWrapperWithUID(base, token, "nosuchvolume");
      fail();
    } catch (BaseException e) {
      assertEquals(403, e.getHttpStatusCode());
    }
  }

  @Test
  public void objectsAreFilteredByDomain() throws Exception {
    IList<TestVolume> all = TPDDataStore.getInstance().get(TestVolume.class, A);
    List<String> kept = new ArrayList<>();
    // Only volumes whose domain is in the set are kept, so d2 keeps va2 alone.
    volumes.filterByDomain(all, Collections.singleton("d2")).forEach(v -> kept.add(v.getUID()));
    assertEquals(Arrays.asList("va2"), kept);
    // With the no-domain marker in the set, both of A's volumes are kept even though d9 matches
    // neither.
    assertEquals(2, volumes.filterByDomain(all, new HashSet<>(Arrays.asList("DOMAIN_###_NONE", "d9"))).size());
    // The overload taking the array and the session keeps both of A's volumes.
    assertEquals(2, volumes.filterByDomain(all, SystemUtil.getStorageArray(A), base, token).size());
  }
}
