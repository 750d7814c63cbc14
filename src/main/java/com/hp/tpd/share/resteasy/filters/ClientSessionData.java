/*
 * Holds what one request tells of its client; ClientSessionDataFilter builds one per request and
 * puts it in the thread's store. Every field except the user preferences is fixed at construction,
 * and the preferences map can be replaced later.
 */
package com.hp.tpd.share.resteasy.filters;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.ws.rs.core.UriInfo;

/**
 * What a request tells of its client: the session token, the client's address and languages, the
 * request URI, the user's preferences, and whether the request is audited automatically.
 */
public class ClientSessionData {

  private final String sessionToken;
  private final String clientIp;
  private final List<Locale> acceptableLanguages;
  private final UriInfo currentRequestUri;
  private final boolean autoAudit;
  /**
   * Starts as an empty map rather than null, though setUserPreferences can still store null.
   */
  private Map<String, String> userPreferences = new HashMap<>();

  public ClientSessionData(String sessionToken, String clientIp, List<Locale> acceptableLanguages,
      UriInfo currentRequestUri, boolean autoAudit) {
    this.sessionToken = sessionToken;
    this.clientIp = clientIp;
    // A null language list becomes an empty list, so readers can iterate without a null check.
    this.acceptableLanguages = acceptableLanguages != null ? acceptableLanguages : new ArrayList<>();
    this.currentRequestUri = currentRequestUri;
    this.autoAudit = autoAudit;
  }

  public String getSessionToken() {
    return sessionToken;
  }

  public String getClientIp() {
    return clientIp;
  }

  public List<Locale> getAcceptableLanguages() {
    // Returns the held list itself, so a caller's changes are seen by every later reader.
    return acceptableLanguages;
  }

  public UriInfo getCurrentRequestUri() {
    return currentRequestUri;
  }

  public boolean isAutoAudit() {
    return autoAudit;
  }

  public Map<String, String> getUserPreferences() {
    return userPreferences;
  }

  public void setUserPreferences(Map<String, String> userPreferences) {
    this.userPreferences = userPreferences;
  }
}
