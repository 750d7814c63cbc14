/*
 * Tests two clients against the test server. ListCommunicator reads named lists and filters
 * devices by UID with them, after the lists are put into ListService.
 * TrustedCredentialsCommunicator takes one credential through connect, certificate, disconnect and
 * removal, and each change is read back with getAll. The credential is located by IP address.
 */
package com.hp.tpd.foundation.intercomm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hp.tpd.foundation.standin.ListService;
import com.hp.tpd.foundation.web.TestArrays;
import com.hp.tpd.foundation.web.TestServer;
import com.hp.tpd.foundation.web.v1.model.trusted.TrustedCredentialsGetV1;
import com.hp.tpd.share.web.client.base.DeviceGetClient;
import com.tpd.inform.data.comm.TPDConnectionDetailState;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class ListAndTrustedCommunicatorTest {

  private static URI base;

  @BeforeClass
  public static void start() throws Exception {
    base = TestServer.base();
  }

  /**
   * Only the UID is set, since list filtering matches devices by UID.
   */
  private static DeviceGetClient device(String uid) {
    DeviceGetClient device = new DeviceGetClient();
    device.setUID(uid);
    return device;
  }

  @Test
  public void listsAreReadAndFilterDevices() throws Exception {
    ListService.put("include-ab", Arrays.asList("a", "b"));
    ListService.put("include-none", Collections.<String>emptyList());
    assertEquals(Arrays.asList("a", "b"), ListCommunicator.getList(base, "include-ab").getMembers());

    List<DeviceGetClient> devices = Arrays.asList(device("a"), device("b"), device("c"));
    List<String> kept = new ArrayList<>();
    for (DeviceGetClient device : ListCommunicator.getList(base, "include-ab", devices)) {
      kept.add(device.getUID());
    }
    // Compared as sets, so the order of kept devices is not checked.
    assertEquals(new HashSet<>(Arrays.asList("a", "b")), new HashSet<>(kept));
    // An empty list filters nothing: every device comes back, in the same order.
    assertEquals(devices, ListCommunicator.getList(base, "include-none", devices));
  }

  @Test
  public void trustedCredentialsAreCreatedConnectedAndRemoved() throws Exception {
    String admin = TestArrays.adminSession();
    // Registers the array and its credentials, which the later lookups find by the array's IP.
    TestArrays.trust(TestArrays.array("2FF7000TRST00001", "trust-one", "127.0.0.51"), "trustuser", "trustpass");
    TrustedCredentialsGetV1 stored = find(admin);
    assertEquals("trustuser", stored.getUserName());
    assertEquals("2FF7000TRST00001", stored.getSystemWWN());

    TrustedCredentialsCommunicator.connect(base, admin, null, stored.getUID(), true, "test");
    assertEquals("CONNECTED", find(admin).getConnectionState());
    TrustedCredentialsCommunicator.applyCertificate(base, admin, null, stored.getUID(), "AB:CD");
    assertEquals("AB:CD", find(admin).getCertFingerprint());
    // Disconnecting with a detail state is expected to store both DISCONNECTED and that detail, as
    // their constant names.
    TrustedCredentialsCommunicator.disconnect(base, admin, null, stored.getUID(), false, true,
        TPDConnectionDetailState.CONNECTION_FAILED, true, "test");
    assertEquals("DISCONNECTED", find(admin).getConnectionState());
    assertEquals("CONNECTION_FAILED", find(admin).getConnectionDetailState());

    TrustedCredentialsCommunicator.remove(base, admin, stored.getUID());
    // After removal, no credential with that IP remains.
    assertFalse(TrustedCredentialsCommunicator.getAll(base, admin).stream()
        .anyMatch(c -> "127.0.0.51".equals(c.getIpAddress())));
  }

  private static TrustedCredentialsGetV1 find(String token) throws Exception {
    for (TrustedCredentialsGetV1 credentials : TrustedCredentialsCommunicator.getAll(base, token)) {
      if ("127.0.0.51".equals(credentials.getIpAddress())) {
        return credentials;
      }
    }
    // This always throws AssertionError, so the return below is never reached, but the method
    // still needs one to compile.
    assertTrue("not stored", false);
    return null;
  }
}
