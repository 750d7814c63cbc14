/* Stand-in for the performance reports plugin, which is deployed beside the foundation: its start registers it. */
package com.hp.tpd.performancereports;

import com.hp.tpd.resteasy.apps.SsmcApplicationInitializer;

import java.util.HashMap;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.servlet.annotation.WebListener;

/**
 * Registers the performance reports plugin at web-app start, as the co-deployed plugin does.
 */
@WebListener
public class PerformanceReportsStart implements ServletContextListener {

  @Override
  public void contextInitialized(ServletContextEvent event) {
    new SsmcApplicationInitializer(HashMap::new).initialize("performancereports", "Performance Reports",
        "/performancereports/REST", "com.hp.tpd.performancereports", null);
  }

  @Override
  public void contextDestroyed(ServletContextEvent event) {
    // nothing to release
  }
}
