package com.hp.tpd.foundation.web;

import com.hp.tpd.foundation.audit.SSMCTclAuditWriter;
import com.hp.tpd.foundation.audit.server.AuditLogReceiver;
import com.hp.tpd.resteasy.apps.SsmcApplicationInitializer;
import com.tpd.inform.api.TPDApi;

import java.util.HashMap;

import javax.ws.rs.ApplicationPath;
import javax.ws.rs.core.Application;

/**
 * The foundation's REST application. It names no classes, so every resource and provider found is
 * deployed. When created it starts the audit log receiver, registers the foundation's services,
 * hands the array API its audit writer and signals that the foundation is initialized.
 */
@ApplicationPath("/REST")
public class FoundationApplication extends Application {

  public FoundationApplication() {
    // A daemon thread, so the receiver never keeps the JVM from exiting.
    Thread receiver = new Thread(new AuditLogReceiver(), "audit-log-receiver");
    receiver.setDaemon(true);
    receiver.start();

    new SsmcApplicationInitializer(HashMap::new).initialize("foundation", "Foundation", "/foundation/REST",
        "com.hp.tpd.foundation", null);

    TPDApi.getInstance().setTclAuditWriter(new SSMCTclAuditWriter());

    // Sent last, after the services are registered and the audit writer is set.
    FoundationInitializedSignal.signalFoundationInitialized();
  }
}
