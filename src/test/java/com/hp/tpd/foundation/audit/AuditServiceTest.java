package com.hp.tpd.foundation.audit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hp.tpd.foundation.web.TestServer;

import java.net.URI;
import java.util.UUID;

import javax.ws.rs.client.Client;
import javax.ws.rs.client.Entity;

import org.jboss.resteasy.client.jaxrs.ResteasyClientBuilder;
import org.junit.BeforeClass;
import org.junit.Test;

public class AuditServiceTest {

  private static URI base;
  private static final Client http = new ResteasyClientBuilder().build();

  @BeforeClass
  public static void start() throws Exception {
    base = TestServer.base();
  }

  /** The entries the audit service lists, once they hold the text or after a few seconds. */
  private static String entriesHolding(String text) throws InterruptedException {
    String entries = "";
    for (int i = 0; i < 100 && !entries.contains(text); i++) {
      Thread.sleep(50);
      entries = http.target(base + "/foundation/REST/auditservice/entries").request().get(String.class);
    }
    return entries;
  }

  @Test
  public void anEntryLoggedByTheClientComesBackFromTheService() throws Exception {
    String marker = UUID.randomUUID().toString();
    AuditEntry entry = new AuditEntry("sys1", "dave", AuditAction.LOGIN, AuditResult.SUCCESS, "INFO", marker);
    entry.setClientIP("127.0.0.9");
    AuditLogger.log(base, entry);
    String entries = entriesHolding(marker);
    assertTrue(entries.contains("\"clientIP\":\"127.0.0.9\",\"systemName\":\"sys1\",\"user\":\"dave\""));
  }

  @Test
  public void anAuditedPluginsChangesAndRefusalsAreAuditedButNotItsReads() throws Exception {
    String uid = UUID.randomUUID().toString();
    String widgets = base + "/foundation/REST/widgetservice/widgets/";
    assertEquals(200, http.target(widgets + uid).request().get().getStatus());
    assertEquals(201, http.target(widgets + uid).request().post(Entity.text("")).getStatus());
    assertEquals(403, http.target(widgets + "locked").queryParam("by", uid).request().get().getStatus());

    String entries = entriesHolding("by=" + uid);
    assertTrue(entries.contains("\"action\":\"CREATE\",\"actionName\":\"foundation action\",\"result\":\"SUCCESS\","
        + "\"severity\":\"SUCCESS\",\"objectType\":\"widget\",\"objectName\":\"" + uid + "\""));
    assertTrue(entries.contains("\"action\":\"READ\",\"actionName\":\"foundation action\",\"result\":\"FORBIDDEN\""));
    // the read that was allowed left no entry
    assertEquals(1, entries.split("\"objectName\":\"" + uid).length - 1);
  }
}
