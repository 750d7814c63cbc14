/*
 * Exercises PreferencesCommunicator against the shared test server. The first test creates and
 * updates an admin preference while a registered listener counts change notifications. It then
 * reads the value back through several lookups and resolves capacity units from a query parameter,
 * a stored value or a fallback. It also checks over HTTP how the test plugin's preferences filter
 * answers for a known and an unknown session. The second test stores menu-hiding preferences and
 * checks which mega menu categories collapse. The base URI is fetched once before any test and
 * shared by both tests.
 */
package com.hp.tpd.foundation.intercomm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hp.tpd.foundation.preferences.PreferenceChangeListener;
import com.hp.tpd.foundation.preferences.PreferenceChangeNotifier;
import com.hp.tpd.foundation.registration.RegistrationUtil;
import com.hp.tpd.foundation.registration.model.megamenu.MegaMenuV1;
import com.hp.tpd.foundation.web.TestArrays;
import com.hp.tpd.foundation.web.TestServer;
import com.hp.tpd.foundation.web.v1.wrappers.PreferenceWrapperV1;
import com.hp.tpd.share.web.wrappers.util.CapacityUnit;

import java.net.URI;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

import org.jboss.resteasy.client.jaxrs.ResteasyClientBuilder;
import org.jboss.resteasy.spi.ResteasyUriInfo;
import org.junit.BeforeClass;
import org.junit.Test;

public class PreferencesCommunicatorTest {

  private static URI base;

  @BeforeClass
  public static void start() throws Exception {
    base = TestServer.base();
  }

  @Test
  public void preferencesAreCreatedUpdatedAndReadBack() throws Exception {
    String admin = TestArrays.adminSession();
    // create and update take this UriInfo to address the preferences service relative to the
    // server base.
    UriInfo uriInfo = new ResteasyUriInfo(URI.create(base + "/foundation/REST/preferencesservice/preferences"));
    AtomicInteger changes = new AtomicInteger();
    // The listener is registered for user "admin" and only counts calls, so the create and update
    // below should add exactly two.
    PreferenceChangeNotifier.letMeKnowIfUserPrefsChange(new PreferenceChangeListener() {
      @Override
      public void preferencesChanged() {
        changes.incrementAndGet();
      }

      @Override
      public String user() {
        return "admin";
      }
    });

    PreferenceWrapperV1 created = PreferencesCommunicator
        .create("admin", new PreferenceWrapperV1("dataformat-capacitydisplay-system", "TiB"), uriInfo)
        .readEntity(PreferenceWrapperV1.class);
    PreferencesCommunicator.update(uriInfo, "admin", created.getId(),
        new PreferenceWrapperV1("dataformat-capacitydisplay-system", "MiB")).close();
    // The count must already be 2 right after the update's response is closed, one notification
    // per write.
    assertEquals(2, changes.get());

    List<PreferenceWrapperV1> mine = PreferencesCommunicator.getPreferencesForCurrentUser(base, admin);
    assertEquals("MiB", PreferencesCommunicator.getPreferenceValue(mine, "dataformat-capacitydisplay-system"));
    assertEquals("MiB", PreferencesCommunicator.getPreference(PreferencesCommunicator.getPreferences(base, "admin"),
        "dataformat-capacitydisplay-system").getValue());
    // The cpgs key was never written, yet the current user's list reports GiB for it, so that list
    // is expected to carry default values for unset keys.
    assertEquals("GiB", PreferencesCommunicator.getPreferenceValue(mine, "dataformat-capacitydisplay-cpgs"));
    assertTrue(PreferencesCommunicator.getDefaultPreferences(base).size() > 50);

    // The stored MiB wins over the KiB fallback.
    assertEquals(CapacityUnit.MiB,
        PreferencesCommunicator.getUserCapacityUnit(admin, uriInfo, "dataformat-capacitydisplay-system", CapacityUnit.KiB));
    // A capacityUnit query parameter of PiB overrides the stored MiB.
    assertEquals(CapacityUnit.PiB, PreferencesCommunicator.getUserCapacityUnit(admin,
        new ResteasyUriInfo(URI.create(base + "/foundation/REST/x?capacityUnit=PiB")), "dataformat-capacitydisplay-system",
        CapacityUnit.KiB));
    // No preference exists under this key, so the KiB fallback comes back.
    assertEquals(CapacityUnit.KiB,
        PreferencesCommunicator.getUserCapacityUnit(admin, uriInfo, "dataformat-capacitydisplay-none", CapacityUnit.KiB));

    // the test plugin's preferences filter puts them into the request's session data
    String seen = new ResteasyClientBuilder().build()
        .target(base + "/foundation/REST/widgetservice/preferences/dataformat-capacitydisplay-system").request()
        .header("Authorization", admin).get(String.class);
    assertEquals("MiB", seen);
    // the filter's error on an unknown session answers with its status and code
    Response unknown = new ResteasyClientBuilder().build()
        .target(base + "/foundation/REST/widgetservice/preferences/dataformat-capacitydisplay-system").request()
        .header("Authorization", "no-such-session").get();
    // An unknown token is answered with 404, and the JSON body carries error code Foundation.0002.
    assertEquals(404, unknown.getStatus());
    assertTrue(unknown.readEntity(String.class).contains("\"code\":\"Foundation.0002\""));
  }

  @Test
  public void theMegaMenuShowsLessOfWhatTheUserTurnedOff() throws Exception {
    UriInfo uriInfo = new ResteasyUriInfo(URI.create(base + "/foundation/REST/preferencesservice/preferences"));
    String menuUser = SessionCommunicator.createAdminSession(base, "en-US", "menu", false);
    // Both preferences are written for "admin", and the menu session is an admin session, so the
    // menu built for it is expected to reflect them.
    PreferencesCommunicator.create("admin", new PreferenceWrapperV1("mainmenu-replication", "false"), uriInfo).close();
    PreferencesCommunicator.create("admin", new PreferenceWrapperV1("mainmenu-hosts", "false"), uriInfo).close();
    MegaMenuV1 menu = RegistrationUtil.getInstance().getMegaMenu(base, menuUser);
    // Turning off replication collapses both rc-configs and rc-groups, and turning off hosts
    // collapses hosts.
    assertTrue(menu.getShowLessCategories().contains("rc-configs"));
    assertTrue(menu.getShowLessCategories().contains("rc-groups"));
    assertTrue(menu.getShowLessCategories().contains("hosts"));
    // The general section stays shown because no preference turned it off.
    assertTrue(menu.getMegaMenuSections().get("general"));
  }
}
