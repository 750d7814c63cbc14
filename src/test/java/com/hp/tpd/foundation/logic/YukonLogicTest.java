/*
 * Tests YukonLogic's store for a management instance with UID "imc-1", its credential check
 * against a lock box, and its import of a TLS server's certificate. The instance helper builds an
 * identical instance each time except for the name, so equality and rename checks compare against
 * fresh copies. Each test that creates "imc-1" deletes it at the end, since a second create with
 * that UID is refused. Deletion also resets the registration state that isRegistered and
 * getRegisteredBaseURI report.
 */
package com.hp.tpd.foundation.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.hp.tpd.foundation.web.v1.wrappers.yukon.CredentialsWrapperV1;
import com.hp.tpd.foundation.web.v1.wrappers.yukon.YukonInstanceWrapperV1;
import com.hp.tpd.share.lockbox.LockBoxFactory;
import com.hp.tpd.share.web.wrappers.util.WebUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.URI;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;

import org.junit.Test;

public class YukonLogicTest {

  private static YukonInstanceWrapperV1 instance(String name) {
    YukonInstanceWrapperV1 instance = new YukonInstanceWrapperV1();
    instance.setUid("imc-1");
    instance.setName(name);
    instance.setBaseUri(URI.create("https://127.0.0.1:8443/"));
    CredentialsWrapperV1 credentials = new CredentialsWrapperV1();
    credentials.setUsername("imcuser");
    credentials.setPassword("imcpass");
    instance.setCredentials(credentials);
    return instance;
  }

  @Test
  public void aManagementInstanceIsKeptUpdatedAndDeleted() throws Exception {
    assertTrue(YukonLogic.createYukonInstance(instance("first")));
    // A second create with the same UID returns false, and the stored instance keeps the name
    // "first".
    assertFalse(YukonLogic.createYukonInstance(instance("again")));
    assertEquals(instance("first"), YukonLogic.getYukonInstance("imc-1"));
    // The scrubbed instance, once serialized to JSON, must not contain the password.
    assertFalse(WebUtil.initResolverObjectMapper().writeValueAsString(YukonLogic.getYukonScrubbedInstance("imc-1"))
        .contains("imcpass"));
    assertTrue(YukonLogic.isRegistered());
    assertEquals("https://127.0.0.1:8443/", YukonLogic.getRegisteredBaseURI());

    assertTrue(YukonLogic.updateYukonInstance("imc-1", instance("renamed")));
    assertEquals("renamed", YukonLogic.getYukonInstance("imc-1").getName());
    // Updating an unknown UID returns false and stores nothing under it.
    assertFalse(YukonLogic.updateYukonInstance("imc-9", instance("none")));
    assertNull(YukonLogic.getYukonInstance("imc-9"));

    // A URI under the registered base yields one service component, and the third catalog entry is
    // named systemservice.
    assertEquals(1, YukonLogic.getServiceComponentWrappers(URI.create("https://127.0.0.1:8443/x/y")).size());
    assertEquals("systemservice", YukonLogic.getResourceTypeCatalog(URI.create("https://127.0.0.1:8443/")).get(2).getName());

    assertTrue(YukonLogic.deleteYukonInstance("imc-1"));
    assertFalse(YukonLogic.isRegistered());
    assertNull(YukonLogic.getRegisteredBaseURI());
  }

  @Test
  public void credentialsAreCheckedAgainstTheLockBox() throws Exception {
    // validateCredentials compares against the "lockbox" store, so a wrong password and an unknown
    // user both fail.
    LockBoxFactory.getInstance("lockbox").put("yukonuser", "yukonpass");
    assertTrue(YukonLogic.validateCredentials("yukonuser", "yukonpass"));
    assertFalse(YukonLogic.validateCredentials("yukonuser", "wrong"));
    assertFalse(YukonLogic.validateCredentials("nobody", "yukonpass"));
    assertTrue(YukonLogic.createYukonInstance(instance("stored")));
    // The key-set name with the instance UID as password is refused, even while the instance is
    // stored.
    assertFalse(YukonLogic.validateCredentials(YukonLogic.KEYSET_KEYNAME, "imc-1"));
    assertTrue(YukonLogic.deleteYukonInstance("imc-1"));
  }

  @Test
  public void theCertificateOfATlsServerIsTrusted() throws Exception {
    // Old keystore files are removed so the checks read only what this run writes; imcKeyStore is
    // resolved against the working directory.
    File store = new File("target/yukon-test.p12");
    store.delete();
    new File("imcKeyStore").delete();
    // The test later opens imcKeyStore with this same password, so the extracted certificate is
    // expected to be saved under it.
    System.setProperty("security.keyStorePassword", "trust-test");
    Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "imc",
        "-keyalg", "RSA", "-dname", "CN=127.0.0.1", "-validity", "2", "-keystore", store.getPath(), "-storetype",
        "PKCS12", "-storepass", "changeit", "-keypass", "changeit").inheritIO().start();
    assertEquals(0, keytool.waitFor());
    KeyStore keys = KeyStore.getInstance("PKCS12");
    try (InputStream in = new FileInputStream(store)) {
      keys.load(in, "changeit".toCharArray());
    }
    KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    managers.init(keys, "changeit".toCharArray());
    SSLContext context = SSLContext.getInstance("TLS");
    context.init(managers.getKeyManagers(), null, null);
    // Port 0 picks a free port, and the server binds to loopback with a backlog of 1.
    try (SSLServerSocket server = (SSLServerSocket) context.getServerSocketFactory().createServerSocket(0, 1,
        InetAddress.getByName("127.0.0.1"))) {
      // The accept thread completes the server side of the handshake so the certificate is
      // presented to the client.
      Thread accept = new Thread(() -> {
        try (SSLSocket socket = (SSLSocket) server.accept()) {
          socket.startHandshake();
        } catch (Exception e) {
          // the client closes once it has the certificate
        }
      });
      accept.start();
      String uri = "https://127.0.0.1:" + server.getLocalPort();
      assertTrue(YukonLogic.extractCertificate(uri));
      // The join is bounded at 10 seconds so that a stuck handshake cannot hang the test.
      accept.join(10000);

      KeyStore trusted = KeyStore.getInstance("JKS");
      try (InputStream in = new FileInputStream("imcKeyStore")) {
        trusted.load(in, "trust-test".toCharArray());
      }
      // The certificate is stored under an alias equal to the server URI string.
      assertTrue(trusted.isCertificateEntry(uri));
    }
    // The connection to loopback port 1 is expected to fail, and extractCertificate reports this
    // as false rather than throwing.
    assertFalse(YukonLogic.extractCertificate("https://127.0.0.1:1"));
  }
}
