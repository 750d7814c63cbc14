/*
 * Tests MapUtil building device map entries into a DeviceMapIndexWrapper. Test resources extend
 * DeviceGetClient with a fixed system WWN and a parent UID that only the validator reads. The
 * first test registers URI templates, adds two controller nodes, then adds three ports under them
 * with two different aggregation limits. It checks aggregate entries, URIs and parent-to-child
 * links. The second test checks that entries of category "hosts" are filed under "Hosts".
 */
package com.hp.tpd.foundation.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.hp.tpd.foundation.web.TestRegistry;
import com.hp.tpd.foundation.web.TestServer;
import com.hp.tpd.share.web.AssociationNames;
import com.hp.tpd.share.web.client.base.DeviceGetClient;
import com.hp.tpd.share.web.wrappers.base.OverallState;

import java.net.URI;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.ws.rs.core.UriInfo;

import org.jboss.resteasy.spi.ResteasyUriInfo;
import org.junit.Test;

public class MapUtilTest {

  private static final String WWN = "2FF7000MAPU00001";

  /** A resource of the category whose parent, for the validator, is the given UID. */
  private static class Resource extends DeviceGetClient {
    final String parentUID;

    Resource(String category, String uid, OverallState state, String parentUID) {
      setCategory(category);
      setUID(uid);
      setName(uid);
      setSystemWWN(WWN);
      setState(state);
      this.parentUID = parentUID;
    }
  }

  @Test
  public void resourcesAreMappedUnderTheirParents() throws Exception {
    URI base = TestServer.base();
    UriInfo uriInfo = new ResteasyUriInfo(URI.create(base + "/system/REST/mapview"));
    // {SystemWWN} and {UID} are filled from the resource, so n1 maps to
    // /system/REST/controllernodeviewservice/2FF7000MAPU00001/nodes/n1.
    TestRegistry.register("system", "controllernodeviewservice", "controllernode", "/{SystemWWN}/nodes/{UID}");
    TestRegistry.register("system", "portsviewservice", "port", "/{SystemWWN}/ports/{UID}");
    DeviceMapIndexWrapper index = new DeviceMapIndexWrapper("hw-controller-nodes", "hw-ports");
    index.setOriginURI("/system/REST/mapview");

    DeviceMapEntry n1 = MapUtil.addMapEntry(index, new Resource("hw-controller-nodes", "n1", OverallState.NORMAL, null), uriInfo);
    DeviceMapEntry n2 = MapUtil.addMapEntry(index, new Resource("hw-controller-nodes", "n2", OverallState.NORMAL, null), uriInfo);
    assertEquals("/system/REST/controllernodeviewservice/" + WWN + "/nodes/n1", n1.getUri());
    assertEquals("n1", n1.getSingleNodeName());
    assertEquals("NORMAL", n1.getSingleNodeStatus());
    assertSame(n1, index.getEntry(n1.getUri()));

    // A port is attached to a candidate parent when that parent's UID equals the port's parentUID:
    // p1 and p2 go under n1, p3 under n2.
    MapEntryValidator<Resource> validator = (resource, parentUID) -> parentUID.equals(resource.parentUID);
    List<Resource> ports = Arrays.asList(new Resource("hw-ports", "p1", OverallState.NORMAL, "n1"),
        new Resource("hw-ports", "p2", OverallState.DEGRADED, "n1"), new Resource("hw-ports", "p3", OverallState.NORMAL, "n2"));
    // With a limit of 2, n1's two ports become one aggregate entry while n2's single port stays a
    // plain entry; with a limit of 20, the same two ports stay separate.
    List<DeviceMapEntry> added = MapUtil.addMapEntries(index, ports, 2, uriInfo, Arrays.asList(n1, n2), validator);
    assertEquals(2, added.size());
    DeviceMapEntry aggregate = added.get(0);
    assertTrue(aggregate.isAggregateNode());
    assertEquals(2, aggregate.getAggregateNodeTotal());
    // One of the two aggregated ports is DEGRADED.
    assertEquals(1, aggregate.getAggregateNodeStatusCounts().get("DEGRADED").get());
    assertEquals(AssociationNames.CONTROLLERNODE_TO_PORT, aggregate.getAggregateNodeAssociationName());
    assertEquals(n1.getUri(), aggregate.getAggregateNodeAssociationURI());
    assertEquals(Arrays.asList("p1", "p2"), aggregate.getResourcesUIDs());
    assertFalse(added.get(1).isAggregateNode());
    assertEquals("/system/REST/portsviewservice/" + WWN + "/ports/p3", added.get(1).getUri());
    // Each parent URI maps to the URIs of the child entries added under it.
    assertTrue(index.getParent2ChildURIs().get(n1.getUri()).contains(aggregate.getUri()));
    assertTrue(index.getParent2ChildURIs().get(n2.getUri()).contains(added.get(1).getUri()));

    // This overload takes one parent entry and no validator.
    List<DeviceMapEntry> single = MapUtil.addMapEntries(index, ports.subList(0, 2), 20, uriInfo, n1);
    assertEquals(2, single.size());
    assertFalse(single.get(0).isAggregateNode());
    assertEquals(MapUtil.makeMapEntry(ports.get(0), uriInfo).getUri(), single.get(0).getUri());
  }

  @Test
  public void anOriginalCategoryIsMergedIntoItsAlternate() throws Exception {
    // The categories order lists only categories given to the constructor; "hosts" is merged away,
    // so only "Hosts" remains.
    assertEquals(Collections.emptyList(), hostsAndAlternateHosts(new DeviceMapIndexWrapper()).getCategoriesOrder());
    assertEquals(Arrays.asList("Hosts"), hostsAndAlternateHosts(new DeviceMapIndexWrapper("hosts", "Hosts")).getCategoriesOrder());
  }

  private static DeviceMapIndexWrapper hostsAndAlternateHosts(DeviceMapIndexWrapper index) throws Exception {
    // Both entries land under "Hosts", and no "hosts" key is kept.
    index.addCategoryEntry(DeviceMapEntryWrapper.build("/h1", new Resource("hosts", "h1", OverallState.NORMAL, null)));
    index.addCategoryEntry(DeviceMapEntryWrapper.build("/h2", new Resource("Hosts", "h2", OverallState.NORMAL, null)));
    assertEquals(2, index.getCategory2Entries().get("Hosts").size());
    assertFalse(index.getCategory2Entries().containsKey("hosts"));
    return index;
  }
}
