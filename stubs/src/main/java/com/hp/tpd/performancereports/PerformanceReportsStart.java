/*
 * Stand-in for the performance reports plugin, which is deployed beside the foundation: its start
 * registers it, and registers its view services and their link relations as entries only; nothing
 * here answers them.
 */
package com.hp.tpd.performancereports;

import com.hp.tpd.foundation.registration.RegistrationUtil;
import com.hp.tpd.foundation.registration.wrappers.RegisteredServerItemWrapperV1;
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

  private static final String BASE_PATH = "/performancereports/REST";

  /** Each further service of the plugin, followed by its link relations. */
  private static final String[][] SERVICES = {
      {"performancereportsviewvlunservice", "historicalhostperformance", "historicalvolumeperformance",
          "historicalvvsetperformance", "historicalhostsetperformance", "historicalexportedvolumesperformance",
          "historicalhostsperformance", "historicalstoragecontainersperformance",
          "historicalvirtualmachinesperformance"},
      {"performancereportsviewpdservice", "historicaldriveperformance", "historicaldrivesperformance"},
      {"performancereportsviewportservice", "historicalportperformance", "historicalhostportsperformance"},
      {"performancereportsviewnodeservice", "historicalnodecpuperformance", "historicalnodescpuperformance",
          "historicalnodescacheperformance"},
      {"performancereportsviewsystemspaceservice", "systemcapacityforecast"},
      {"performancereportsviewcpgservice", "cpgcapacityforecast"},
      {"performancereportsviewservice"},
      {"thresholdalertsviewservice"},
      {"thresholdalertsservice"}};

  @Override
  public void contextInitialized(ServletContextEvent event) {
    new SsmcApplicationInitializer(HashMap::new).initialize("performancereports", "Performance Reports",
        BASE_PATH, "com.hp.tpd.performancereports", null);
    for (String[] service : SERVICES) {
      String servicePath = BASE_PATH + "/" + service[0];
      RegisteredServerItemWrapperV1 item = new RegisteredServerItemWrapperV1(service[0], servicePath);
      for (int i = 1; i < service.length; i++) {
        item.addLinkRelTemplate(service[i], servicePath + "/" + service[i] + "/{systemWWN}/{resourceUID}", "GET");
      }
      RegistrationUtil.getInstance().registerServerPluginService("performancereports", item);
    }
  }

  @Override
  public void contextDestroyed(ServletContextEvent event) {
    // nothing to release
  }
}
