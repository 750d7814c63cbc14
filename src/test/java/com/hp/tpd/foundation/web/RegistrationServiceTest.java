/*
 * Exercises the registration service over HTTP through a proxy client, registering GUI and server
 * plugins and reading them back. Relative URIs come back absolute under the server base.
 * Re-registering a plugin replaces its service list, and the test then unregisters a service and
 * after that the whole plugin. A second test starts a plugin with two menu predicates and reads
 * the combined mega menu. Both tests share one embedded server and its registry, so the plugin
 * names used here ("gadgets", "gizmos") must not clash with other tests' plugins.
 */
package com.hp.tpd.foundation.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hp.tpd.foundation.registration.RegistrationUtil;
import com.hp.tpd.foundation.registration.interfaces.ServiceRegistrationClient;
import com.hp.tpd.foundation.registration.model.RegisteredItemV1;
import com.hp.tpd.foundation.registration.model.RegisteredServerItemV1;
import com.hp.tpd.foundation.registration.model.megamenu.MegaMenuV1;
import com.hp.tpd.foundation.registration.wrappers.RegisteredGuiItemWrapperV1;
import com.hp.tpd.foundation.registration.wrappers.RegisteredItemWrapperV1;
import com.hp.tpd.foundation.registration.wrappers.RegisteredServerItemWrapperV1;
import com.hp.tpd.foundation.registration.wrappers.megamenu.MegaMenuWrapperV1;
import com.hp.tpd.resteasy.apps.SsmcApplicationInitializer;
import com.hp.tpd.share.web.ResteasyClientHelper;
import com.hp.tpd.foundation.web.response.ResponseUtil;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

import javax.ws.rs.core.Response;

import org.junit.BeforeClass;
import org.junit.Test;

public class RegistrationServiceTest {

  private static URI base;
  private static ServiceRegistrationClient client;

  @BeforeClass
  public static void start() throws Exception {
    base = TestServer.base();
    // Each method call on the proxy becomes an HTTP request under this path; the tests pass "V1"
    // and null for the arguments they leave unset.
    client = ResteasyClientHelper.getProxyClient(ServiceRegistrationClient.class,
        URI.create(base + "/foundation/REST/registrationservice"));
  }

  @Test
  public void pluginsAreRegisteredReadAndUnregistered() throws Exception {
    RegisteredGuiItemWrapperV1 gui = new RegisteredGuiItemWrapperV1();
    gui.setName("gadgets");
    gui.setGuiBaseURI("/gadgets/ui");
    // Each registration is expected to answer 201 Created.
    assertEquals(201, client.registerGuiPlugin("V1", null, null, gui).getStatus());
    // The relative API base given here and the service's relative path are what the reads below
    // expect back, prefixed with the server base.
    RegisteredServerItemWrapperV1 server = new RegisteredServerItemWrapperV1("gadgets", "Gadgets", "/gadgets/REST");
    RegisteredServerItemWrapperV1 service = new RegisteredServerItemWrapperV1("gadgetservice", "/gadgets/REST/gadgetservice");
    service.addLinkRelTemplate("gadget", "/gadgets/REST/gadgetservice/gadgets/{UID}", "GET");
    List<RegisteredServerItemV1> services = new ArrayList<>();
    services.add(service);
    server.setServices(services);
    assertEquals(201, client.registerServerPlugin("V1", null, null, server).getStatus());

    // The GUI and server registrations under the same name "gadgets" are expected to merge into
    // one plugin entry that carries the GUI URI, the API URI and the title.
    RegisteredItemV1 plugin = ResponseUtil.getObjectFromGet(client.getPlugin("V1", null, "gadgets"),
        RegisteredItemWrapperV1.class);
    assertEquals(base + "/gadgets/ui", plugin.getGuiBaseURI());
    assertEquals(base + "/gadgets/REST", plugin.getApiBaseURI());
    assertEquals("Gadgets", plugin.getTitle());
    assertTrue(ResponseUtil.getWrapperList(client.getPlugins("V1", null, null)).getMembers().toString().contains("gadgets"));
    assertTrue(client.getGuiPlugin("V1", null, "gadgets").readEntity(String.class).contains(base + "/gadgets/ui"));
    assertTrue(client.getServerPlugin("V1", null, "gadgets").readEntity(String.class).contains("\"title\":\"Gadgets\""));
    assertEquals(1, ResponseUtil.getWrapperList(client.getServerPluginServices("V1", null, "gadgets")).getMembers().size());
    // Registering the same plugin again with a two-entry list is expected to replace its services
    // and answer 201 again, taking the count from 1 to 2.
    List<RegisteredServerItemV1> more = new ArrayList<>(services);
    more.add(new RegisteredServerItemWrapperV1("gadgetpartservice", "/gadgets/REST/gadgetpartservice"));
    server.setServices(more);
    assertEquals(201, client.registerServerPlugin("V1", null, null, server).getStatus());
    assertEquals(2, ResponseUtil.getWrapperList(client.getServerPluginServices("V1", null, "gadgets")).getMembers().size());
    RegisteredServerItemWrapperV1 read = ResponseUtil.getObjectFromGet(
        client.getServerPluginService("V1", null, "gadgets", "gadgetservice"), RegisteredServerItemWrapperV1.class);
    assertEquals(base + "/gadgets/REST/gadgetservice", read.getApiBaseURI());
    // The service's API base comes back absolute, but its link template href stays relative, as it
    // was registered.
    assertEquals("/gadgets/REST/gadgetservice/gadgets/{UID}", read.getLinkRelTemplates().iterator().next().getHref());

    // Removing a service answers 204 and a later read of it answers 404; removing the plugin
    // likewise makes a plugin read answer 404.
    assertEquals(204, client.unregisterServerPluginService("V1", null, "gadgets", "gadgetservice").getStatus());
    assertEquals(404, client.getServerPluginService("V1", null, "gadgets", "gadgetservice").getStatus());
    assertEquals(204, client.unregisterPlugin("V1", null, "gadgets").getStatus());
    Response gone = client.getPlugin("V1", null, "gadgets");
    assertEquals(404, gone.getStatus());
  }

  @Test
  public void theMegaMenuHasGeneralAndEachPluginsSections() throws Exception {
    // Each entry maps a menu section name to a predicate over the server URI and session token;
    // the section's flag in the menu JSON is what that predicate returns.
    Map<String, BiFunction<URI, String, Boolean>> menus = new HashMap<>();
    menus.put("gizmo-shown", (uri, token) -> true);
    menus.put("gizmo-hidden", (uri, token) -> false);
    // Registers plugin "gizmos" with the menu map from the supplier; the read below confirms the
    // plugin is known before the menu is fetched.
    new SsmcApplicationInitializer(() -> menus).initialize("gizmos", "Gizmos", "/gizmos/REST", null, null);

    Response response = client.getServerPlugin("V1", null, "gizmos");
    assertEquals(200, response.getStatus());
    // Closing the response releases its connection before another client is built.
    response.close();
    String menu = ResteasyClientHelper.getProxyClient(MegaMenuClient.class, URI.create(base + "/foundation/REST")).get()
        .readEntity(String.class);
    // Each pattern may match anywhere in the body, so the order of the sections does not matter.
    assertTrue(menu, menu.matches(".*\"general\":true.*"));
    assertTrue(menu, menu.matches(".*\"gizmo-shown\":true.*"));
    assertTrue(menu, menu.matches(".*\"gizmo-hidden\":false.*"));
    // A menu holding only the general section must compare as different from the registry's menu,
    // which also holds the plugin sections.
    MegaMenuWrapperV1 general = new MegaMenuWrapperV1();
    general.addSection("general", true);
    assertTrue(((MegaMenuWrapperV1) RegistrationUtil.getInstance().getMegaMenu(base, null)).compareTo(general) != 0);
  }

  /** The mega menu path of the registration service, which its client interface lacks. */
  @javax.ws.rs.Path("/registrationservice")
  public interface MegaMenuClient {
    /**
     * With the type-level path and the /foundation/REST root given to the proxy, this resolves to
     * GET /foundation/REST/registrationservice/megamenu.
     */
    @javax.ws.rs.GET
    @javax.ws.rs.Path("/megamenu")
    Response get();
  }
}
