/*
 * Tests DialogData's list of authorized systems and the federated system view. The first test
 * registers two arrays and narrows the admin session to them. It expects them sorted by name, each
 * with its domain list and compression flag. The second test registers a federation cluster with
 * active peer motion and checks that a member reports its migrations while a non-member does not.
 */
package com.hp.tpd.foundation.logic.util.dialogdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hp.tpd.foundation.intercomm.SessionCommunicator;
import com.hp.tpd.foundation.logic.util.dialogdata.v1.model.DomainViewV1;
import com.hp.tpd.foundation.logic.util.dialogdata.v1.model.StorageSystemViewV1;
import com.hp.tpd.foundation.logic.util.dialogdata.v1.wrappers.DomainViewWrapperV1;
import com.hp.tpd.foundation.logic.util.dialogdata.v1.wrappers.FedSystemViewWrapperV1;
import com.hp.tpd.foundation.logic.util.dialogdata.v1.wrappers.StorageSystemViewWrapperV1;
import com.hp.tpd.foundation.web.TestArrays;
import com.hp.tpd.foundation.web.TestServer;
import com.tpd.inform.api.TPDApi;
import com.tpd.inform.api.TPDOperation;
import com.tpd.inform.data.array.TPDStorageArray;
import com.tpd.inform.data.federation.TPDFederationCluster;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class DialogDataTest {

  @Test
  public void authorizedSystemsComeSortedWithTheirDomains() throws Exception {
    URI base = TestServer.base();
    // zulu is created first and its domains are given as beta, Alpha, so the expected order cannot
    // come from insertion order.
    TPDStorageArray zulu = TestArrays.array("2FF7000DLGD0000Z", "zulu", "127.0.0.91", "beta", "Alpha");
    zulu.setSupportsCompression(true);
    TestArrays.array("2FQ8169UUIS3269G", "alpha", "127.0.0.92");
    String token = TestArrays.adminSession();
    // Arrays from other tests share the store, so the session is narrowed to these two for the
    // index-based checks below.
    SessionCommunicator.updateSessionContext(base, token,
        new java.util.HashSet<>(Arrays.asList("2FF7000DLGD0000Z", "2FQ8169UUIS3269G")));

    // The model and wrapper classes are passed in, and the result is built as those types.
    List<StorageSystemViewV1> systems = DialogData.getSystemsWithDomains(base, token, TPDOperation.VOLUME_SET_CREATE,
        StorageSystemViewV1.class, StorageSystemViewWrapperV1.class, DomainViewV1.class, DomainViewWrapperV1.class);
    assertEquals("alpha", systems.get(0).getName());
    assertEquals("zulu", systems.get(1).getName());
    assertEquals("2FF7000DLGD0000Z", systems.get(1).getSystemWWN());
    List<String> domains = new ArrayList<>();
    systems.get(1).getDomains().forEach(d -> domains.add(d.getDomain()));
    // The no-domain entry comes first, followed by the array's domains in sorted order.
    assertEquals(Arrays.asList("DOMAIN_###_NONE", "Alpha", "beta"), domains);
    assertTrue(systems.get(1).getIsCompressionSupported());
    assertFalse(systems.get(0).getIsCompressionSupported());
  }

  @Test
  public void aFederatedSystemReportsItsFederationAndPeerMotion() {
    TPDFederationCluster cluster = new TPDFederationCluster("fed-1", "federation one");
    cluster.setActivePeerMotion(true);
    TPDApi.getInstance().addFederationCluster(cluster);
    TPDStorageArray member = TestArrays.array("2FF7000FEDR00001", "member", "127.0.0.93");
    member.setFederationUID("fed-1");
    FedSystemViewWrapperV1 view = new FedSystemViewWrapperV1(member);
    assertEquals("fed-1", view.getFedUid());
    assertEquals("127.0.0.93", view.getIpAddress());
    // Active migrations come from the cluster that the member's federation UID "fed-1" names; the
    // loner has no federation UID and reports none.
    assertTrue(view.hasActiveMigrations());
    assertFalse(new FedSystemViewWrapperV1(TestArrays.array("2FF7000FEDR00002", "loner", "127.0.0.94"))
        .hasActiveMigrations());
  }
}
