/*
 * Integration tests for the audit REST service. Entries are produced by logging directly through
 * AuditLogger, by reporting an array action inside a client request's session, and by calling a
 * widget service. They are then read back as raw JSON text from the entries endpoint. Each test
 * tags its entries with a random UUID and polls for it, because entries arrive asynchronously and
 * the log is shared with other tests. Assertions match fixed JSON fragments, so they depend on the
 * property order the service writes.
 */
package com.hp.tpd.foundation.audit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hp.tpd.foundation.web.TestArrays;
import com.hp.tpd.foundation.web.TestServer;
import com.hp.tpd.share.resteasy.filters.ClientSessionDataFilter;
import com.hp.tpd.share.resteasy.filters.ClientSessionDataStore;
import com.tpd.inform.api.TPDApi;
import com.tpd.inform.data.array.TPDStorageArray;

import java.net.URI;
import java.util.Collections;
import java.util.Locale;
import java.util.UUID;

import javax.ws.rs.client.Client;
import javax.ws.rs.client.Entity;
import javax.ws.rs.core.MultivaluedHashMap;
import javax.ws.rs.core.MultivaluedMap;

import org.jboss.resteasy.client.jaxrs.ResteasyClientBuilder;
import org.jboss.resteasy.spi.ResteasyUriInfo;
import org.junit.BeforeClass;
import org.junit.Test;

public class AuditServiceTest {

  private static URI base;
  /**
   * One HTTP client is shared by every test and the polling helper.
   */
  private static final Client http = new ResteasyClientBuilder().build();

  @BeforeClass
  public static void start() throws Exception {
    base = TestServer.base();
  }

  /** The entries the audit service lists, once they hold the text or after a few seconds. */
  private static String entriesHolding(String text) throws InterruptedException {
    // Starting from "" fails the check for any non-empty text, so at least one request is made. At
    // most 100 polls of 50 ms give about five seconds. After that the last answer is returned
    // anyway, and the caller's assertion reports the miss.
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
    // The asserted fragment expects clientIP to be written just before systemName and user.
    entry.setClientIP("127.0.0.9");
    AuditLogger.log(base, entry);
    String entries = entriesHolding(marker);
    assertTrue(entries.contains("\"clientIP\":\"127.0.0.9\",\"systemName\":\"sys1\",\"user\":\"dave\""));
  }

  @Test
  public void anArrayActionWithinARequestIsAuditedWithTheSessionsUser() throws Exception {
    String admin = TestArrays.adminSession();
    TPDStorageArray array = TestArrays.array("2FF7000AUDT00001", "audited", "127.0.0.61");
    array.setSerialNumber("1234");
    MultivaluedMap<String, String> headers = new MultivaluedHashMap<>();
    headers.putSingle("Authorization", admin);
    // Installs a request URI and an Authorization header carrying the admin session as the current
    // client session. The asserted user and userSession values show that the array action is
    // attributed from this session.
    ClientSessionDataFilter.setClientSessionData(new ResteasyUriInfo(URI.create(base + "/foundation/REST/volumes")),
        headers, Collections.<Locale>emptyList());
    try {
      String marker = UUID.randomUUID().toString();
      TPDApi.getInstance().reportArrayAction(array, "SUCCESSFULL createvv " + marker);
      // The expected systemName is the array's IP followed by its serial number in parentheses,
      // from the values set just above. The action name is expected to be "unknown".
      assertTrue(entriesHolding(marker).contains("\"systemName\":\"127.0.0.61(1234)\",\"user\":\"admin\",\"userSession\":\""
          + admin + "\",\"action\":\"ARRAY ACTION\",\"actionName\":\"unknown\",\"result\":\"SUCCESS\""));
    } finally {
      // Runs in finally so later code on this thread does not inherit the admin session, even
      // after a failed assertion.
      ClientSessionDataStore.INSTANCE.setSessionData(null);
    }
  }

  @Test
  public void anAuditedPluginsChangesAndRefusalsAreAuditedButNotItsReads() throws Exception {
    String uid = UUID.randomUUID().toString();
    String widgets = base + "/foundation/REST/widgetservice/widgets/";
    // Plain read, then create, then a refused read of "locked" that carries the widget id as its
    // "by" query parameter. Only the last two are expected in the log.
    assertEquals(200, http.target(widgets + uid).request().get().getStatus());
    assertEquals(201, http.target(widgets + uid).request().post(Entity.text("")).getStatus());
    assertEquals(403, http.target(widgets + "locked").queryParam("by", uid).request().get().getStatus());

    // Waits for the refused request's entry, whose text contains "by=" plus the id, so both
    // expected entries are present before the checks.
    String entries = entriesHolding("by=" + uid);
    assertTrue(entries.contains("\"action\":\"CREATE\",\"actionName\":\"foundation action\",\"result\":\"SUCCESS\","
        + "\"severity\":\"SUCCESS\",\"objectType\":\"widget\",\"objectName\":\"" + uid + "\""));
    // The assertion that follows splits on the objectName fragment; n occurrences give n+1 pieces,
    // so 1 means exactly one entry names this widget.
    assertTrue(entries.contains("\"action\":\"READ\",\"actionName\":\"foundation action\",\"result\":\"FORBIDDEN\""));
    // the read that was allowed left no entry
    assertEquals(1, entries.split("\"objectName\":\"" + uid).length - 1);
  }
}
