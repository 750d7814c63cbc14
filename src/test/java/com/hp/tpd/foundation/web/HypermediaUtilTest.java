/*
 * Checks that link relations registered for a plugin service are expanded into absolute links
 * against the request's URI. The links are checked both as returned strings and as links added to
 * a hypermedia wrapper. The class setup starts the shared server once. It then registers plugin
 * "hyper" with service "hyperservice" through TestRegistry, and every call below reads those
 * templates.
 */
package com.hp.tpd.foundation.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.hp.tpd.share.web.model.hypermedia.HypermediaLink;
import com.hp.tpd.share.web.wrappers.base.BaseHypermediaWrapper;

import java.net.URI;

import javax.ws.rs.core.UriInfo;

import org.jboss.resteasy.spi.ResteasyUriInfo;
import org.junit.BeforeClass;
import org.junit.Test;

public class HypermediaUtilTest {

  private static URI base;
  private static UriInfo uriInfo;

  @BeforeClass
  public static void start() throws Exception {
    base = TestServer.base();
    uriInfo = new ResteasyUriInfo(URI.create(base + "/hyper/REST/hyperservice/items"));
    // The pairs give relation "item" the template /hyper/REST/hyperservice/items/{UID} and
    // relation "items" the template /hyper/REST/hyperservice/items.
    TestRegistry.register("hyper", "hyperservice", "item", "/items/{UID}", "items", "/items");
  }

  @Test
  public void registeredTemplatesAreFilledAndUnknownOnesGiveNull() throws Exception {
    // "42" fills {UID} and the suffix is appended as given, so the result is base +
    // /hyper/REST/hyperservice/items/42?detail=full.
    assertEquals(base + "/hyper/REST/hyperservice/items/42?detail=full",
        HypermediaUtil.getLinkRelation("hyper", "hyperservice", "item", "?detail=full", uriInfo, "42"));
    // Null is expected both for an unregistered relation here and for an unregistered service on
    // the next line.
    assertNull(HypermediaUtil.getLinkRelation("hyper", "hyperservice", "nosuchrel", "", uriInfo));
    assertNull(HypermediaUtil.getLinkRelation("hyper", "nosuchservice", "item", "", uriInfo, "42"));
  }

  @Test
  public void linksAndParentsAreAddedToWrappers() throws Exception {
    BaseHypermediaWrapper wrapper = new BaseHypermediaWrapper();
    HypermediaUtil.addLinkRelation("hyper", "hyperservice", "item", uriInfo, wrapper, "7");
    HypermediaLink link = wrapper.getLinks().get(0);
    assertEquals("item", link.getRel());
    assertEquals(base + "/hyper/REST/hyperservice/items/7", link.getHref());

    assertEquals(base + "/hyper/REST/hyperservice/items",
        HypermediaUtil.getParent("hyper", "hyperservice", "items", "", uriInfo));
    // The parent link is expected after the "item" link already added, so it sits at index 1 with
    // rel "parent".
    HypermediaUtil.addParent("hyper", "hyperservice", "items", "", uriInfo, wrapper);
    assertEquals("parent", wrapper.getLinks().get(1).getRel());
    assertEquals(base + "/hyper/REST/hyperservice/items", wrapper.getLinks().get(1).getHref());
  }
}
