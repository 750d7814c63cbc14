package com.hp.tpd.foundation.web;

import java.io.File;
import java.net.URI;

import org.eclipse.jetty.annotations.AnnotationConfiguration;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * Starts the foundation web app once per test run in embedded Jetty on 127.0.0.1 and a free port,
 * loading classes parent-first so that tests and the app share their static state. The URL base
 * setting points at it; the test plugin's providers are deployed with it.
 */
public final class TestServer {

  private static URI base;

  private TestServer() {
  }

  /**
   * The server's root, e.g. http://127.0.0.1:34567, with the app started.
   */
  public static synchronized URI base() throws Exception {
    // Only the first call starts the server. The method is synchronized so that two first calls
    // cannot start two servers.
    if (base == null) {
      Server server = new Server();
      ServerConnector connector = new ServerConnector(server);
      connector.setHost("127.0.0.1");
      // Port 0 lets the OS pick a free port. The real port is read only after start.
      connector.setPort(0);
      server.addConnector(connector);

      WebAppContext app = new WebAppContext();
      app.setContextPath("/foundation");
      File root = new File("target/test-webapp");
      // Created so that the resource base exists even in a fresh build tree.
      root.mkdirs();
      app.setResourceBase(root.getAbsolutePath());
      app.setParentLoaderPriority(true);
      // Limits jar scanning to the project's classes, test classes and RESTEasy jars, which is
      // where the app and the test plugin's providers live.
      app.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern",
          ".*/target/classes/.*|.*/target/test-classes/.*|.*/resteasy-[^/]*\\.jar$");
      // AnnotationConfiguration is what finds annotated classes and container initializers in the
      // matched jars.
      app.setConfigurations(new Configuration[] {new org.eclipse.jetty.webapp.WebInfConfiguration(),
          new org.eclipse.jetty.webapp.WebXmlConfiguration(), new org.eclipse.jetty.webapp.MetaInfConfiguration(),
          new org.eclipse.jetty.webapp.FragmentConfiguration(), new AnnotationConfiguration()});
      server.setHandler(app);
      server.start();

      // getLocalPort is valid only once the connector is started.
      base = URI.create("http://127.0.0.1:" + connector.getLocalPort());
      // Set after start, since the port is known only then.
      System.setProperty("server.urlBase", base.toString());
      System.setProperty("security.localAdminName", "admin");
      System.setProperty("security.localAdminPassword", "test-only-admin");
    }
    return base;
  }
}
