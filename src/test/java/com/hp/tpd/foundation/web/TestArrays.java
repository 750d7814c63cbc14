package com.hp.tpd.foundation.web;

import com.hp.tpd.foundation.intercomm.SessionCommunicator;
import com.hp.tpd.foundation.intercomm.TrustedCredentialsCommunicator;
import com.hp.tpd.foundation.web.v1.wrappers.trusted.TrustedCredentialsSetWrapperV1;
import com.tpd.inform.data.array.TPDStorageArray;
import com.tpd.inform.data.user.TPDDomain;
import com.tpd.inform.datastore.TPDDataStore;

import java.net.URI;

/**
 * Puts arrays into the array API stand-in and opens sessions on the running app.
 */
public final class TestArrays {

  private TestArrays() {
  }

  /** An array with its domains. */
  public static TPDStorageArray array(String wwn, String name, String ip, String... domains) {
    TPDStorageArray array = new TPDStorageArray(wwn, name, ip);
    // Put into the shared data store, which the app sees because classes load parent-first.
    TPDDataStore.getInstance().put(array);
    for (String domain : domains) {
      // Each domain is stored under the UID wwn-domain, e.g. "2FF7000SYSU0000A-d1". With no names
      // given, only the array is stored.
      TPDDataStore.getInstance().put(new TPDDomain(wwn + "-" + domain, wwn, domain));
    }
    return array;
  }

  /** A session of the local administrator. */
  public static String adminSession() throws Exception {
    // Every call opens a new session, with locale en-US.
    return SessionCommunicator.createAdminSession(TestServer.base(), "en-US", "test", false);
  }

  /** Stores trusted credentials for the array's address through the trusted credentials service. */
  public static void trust(TPDStorageArray array, String user, String password) throws Exception {
    URI base = TestServer.base();
    TrustedCredentialsSetWrapperV1 credentials = new TrustedCredentialsSetWrapperV1();
    // Credentials are keyed by the array's IP address, not its WWN.
    credentials.setSystemAddress(array.getIpAddress());
    credentials.setUserName(user);
    credentials.setPassword(password);
    TrustedCredentialsCommunicator.create(base, adminSession(), credentials);
  }
}
