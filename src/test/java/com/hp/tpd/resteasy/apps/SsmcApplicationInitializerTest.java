/*
 * Checks that initializing a plugin from a package scans its resource classes and registers the
 * plugin and each of its services with an API base. Each service gets link relation templates
 * built from the resources' paths and HTTP methods, and the plugin keeps its mega menu predicates.
 * The test also checks the map from HTTP method and path template to the handling class and
 * method. It also checks the class loader kept per plugin under its API base.
 */
package com.hp.tpd.resteasy.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.hp.tpd.foundation.registration.RegistrationUtil;
import com.hp.tpd.foundation.registration.model.RegisteredServerItemV1;
import com.hp.tpd.share.web.PathToClassMethod;
import com.hp.tpd.share.web.model.hypermedia.HypermediaLink;
import com.hp.tpd.share.web.wrappers.hypermedia.HypermediaLinkWrapperV1;
import com.hp.tpd.testplugin.WidgetResource;

import java.net.URI;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;

import org.junit.Test;

public class SsmcApplicationInitializerTest {

  @Test
  public void aPluginRegistersItsServicesLinksAndMenus() {
    BiFunction<URI, String, Boolean> widgetsMenu = (uri, token) -> true;
    // The supplier provides the menu map, and the very same predicate instance is expected in the
    // registry.
    new SsmcApplicationInitializer(() -> Collections.singletonMap("widgets", widgetsMenu))
        .initialize("widgets", "Widgets", "/widgets/REST", "com.hp.tpd.testplugin", "");

    RegisteredServerItemV1 plugin = RegistrationUtil.getInstance().getServerPlugin("widgets");
    assertEquals("/widgets/REST", plugin.getApiBaseURI());
    assertSame(widgetsMenu, plugin.getMegaMenuItems().get("widgets"));
    RegisteredServerItemV1 service = RegistrationUtil.getInstance().getServerPluginService("widgets", "widgetservice");
    assertEquals("/widgets/REST/widgetservice", service.getApiBaseURI());
    // A service at the root path is expected to get the plugin base with a trailing slash.
    assertEquals("/widgets/REST/", RegistrationUtil.getInstance().getServerPluginService("widgets", "widgetrootservice").getApiBaseURI());

    Map<String, String> templates = new HashMap<>();
    for (HypermediaLink link : service.getLinkRelTemplates()) {
      // Keys by relation name and keeps the href and the method together in one string; the cast
      // requires each template to be a HypermediaLinkWrapperV1.
      templates.put(link.getRel(), link.getHref() + " " + ((HypermediaLinkWrapperV1) link).getMethod());
    }
    // The service root template ends in a slash, and templates on the same path are told apart by
    // relation name. For example, "widget" and "deletewidget" share the path and differ only by
    // GET versus DELETE.
    assertEquals("/widgets/REST/widgetservice/ GET", templates.get("widgets"));
    assertEquals("/widgets/REST/widgetservice/widgets/{widgetUID} GET", templates.get("widget"));
    assertEquals("/widgets/REST/widgetservice/widgets/{widgetUID} DELETE", templates.get("deletewidget"));
    assertEquals("/widgets/REST/widgetservice/widgets/{widgetUID}/parts GET", templates.get("parts"));

    // Lookup keys are the method, "@" and the full path template; a method with no handler, such
    // as POST below, gives null.
    assertEquals(WidgetResource.class, PathToClassMethod.getService("GET@/widgets/REST/widgetservice").getLeft());
    assertEquals("delete",
        PathToClassMethod.getService("DELETE@/widgets/REST/widgetservice/widgets/{widgetUID}").getRight().getName());
    assertNull(PathToClassMethod.getService("POST@/widgets/REST/widgetservice"));
    assertTrue(PathToClassMethod.getServiceClasses("/widgets/REST/widgetservice").contains(WidgetResource.class));
    assertNotNull(PathToClassMethod.getClassLoaders().get("/widgets/REST"));
  }
}
