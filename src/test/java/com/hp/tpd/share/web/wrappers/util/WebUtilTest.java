/*
 * Checks the object mapper built by WebUtil. Values written from wrapper classes are read back
 * through their model interfaces and come back as the wrapper types. Session and trusted
 * credentials keep their fields, and a session context without mapped credentials leaves that
 * property out. A field filter limits what a wrapper writes, and unknown properties are ignored on
 * reading.
 */
package com.hp.tpd.share.web.wrappers.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.hp.tpd.foundation.web.v1.model.session.SessionContextV1;
import com.hp.tpd.foundation.web.v1.model.session.SessionCredentialsV1;
import com.hp.tpd.foundation.web.v1.model.trusted.TrustedCredentialsSetV1;
import com.hp.tpd.foundation.web.v1.wrappers.session.SessionContextWrapperV1;
import com.hp.tpd.foundation.web.v1.wrappers.session.SessionCredentialsWrapperV1;
import com.hp.tpd.foundation.web.v1.wrappers.trusted.TrustedCredentialsSetWrapperV1;
import com.hp.tpd.foundation.web.v1.wrappers.yukon.YukonInstanceWrapperV1;
import com.tpd.inform.api.TPDAuthenticationMethod;

import java.util.Arrays;
import java.util.HashSet;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Test;

public class WebUtilTest {

  /**
   * JUnit creates a fresh test instance for each test method, so each test gets its own mapper.
   */
  private final ObjectMapper mapper = WebUtil.initResolverObjectMapper();

  @Test
  public void sessionContextWithoutMappedCredentialsRoundTrips() throws Exception {
    SessionContextWrapperV1 context = new SessionContextWrapperV1();
    context.setId("ctx1");
    context.setSelectedSystems(new HashSet<>(Arrays.asList("wwn1", "wwn2")));
    String json = mapper.writeValueAsString(context);
    // The context has no mapped credentials set, so the written JSON must not name that property
    // at all.
    assertFalse(json.contains("mappedCred"));

    // Reading through the interface is expected to produce the wrapper class, so the mapper must
    // know which concrete type backs the interface.
    SessionContextV1 read = mapper.readValue(json, SessionContextV1.class);
    assertTrue(read instanceof SessionContextWrapperV1);
    assertEquals("ctx1", read.getId());
    assertEquals(new HashSet<>(Arrays.asList("wwn1", "wwn2")), read.getSelectedSystems());
  }

  @Test
  public void credentialsAreReadThroughTheirInterfaces() throws Exception {
    SessionCredentialsWrapperV1 creds = new SessionCredentialsWrapperV1();
    creds.setUserName("alice");
    creds.setPassword("secret");
    creds.setLocalAdmin(true);
    // A non-default authentication method shows that the enum value survives the round trip.
    creds.setAuthMethod(TPDAuthenticationMethod.CERTIFICATE);
    SessionCredentialsV1 read = mapper.readValue(mapper.writeValueAsString(creds), SessionCredentialsV1.class);
    assertEquals("alice", read.getUserName());
    assertEquals("secret", read.getPassword());
    assertTrue(read.isLocalAdmin());
    assertEquals(TPDAuthenticationMethod.CERTIFICATE, read.getAuthMethod());

    TrustedCredentialsSetWrapperV1 trusted = new TrustedCredentialsSetWrapperV1();
    trusted.setSystemAddress("127.0.0.2");
    trusted.setUserName("3paradm");
    trusted.setConnect(true);
    TrustedCredentialsSetV1 readTrusted = mapper.readValue(mapper.writeValueAsString(trusted),
        TrustedCredentialsSetV1.class);
    assertEquals("127.0.0.2", readTrusted.getSystemAddress());
    assertEquals("3paradm", readTrusted.getUserName());
    assertTrue(readTrusted.isConnect());
  }

  @Test
  public void onlyTheFieldsToIncludeAreWritten() throws Exception {
    YukonInstanceWrapperV1 instance = new YukonInstanceWrapperV1();
    instance.setName("imc");
    instance.setBaseUri(java.net.URI.create("https://127.0.0.1:8443"));
    // Only "uid" and "uri" are to be written, so the name "imc" must be absent; setting the filter
    // back to null brings all fields back.
    instance.setFieldsToInclude(YukonInstanceWrapperV1.parseFieldsToInclude("uid,uri"));
    assertFalse(mapper.writeValueAsString(instance).contains("imc"));
    instance.setFieldsToInclude(null);
    assertTrue(mapper.writeValueAsString(instance).contains("\"name\":\"imc\""));
    // The unknown property is ignored instead of failing the read, and the name stays null.
    assertNull(mapper.readValue("{\"unknown\":1}", YukonInstanceWrapperV1.class).getName());
  }
}
