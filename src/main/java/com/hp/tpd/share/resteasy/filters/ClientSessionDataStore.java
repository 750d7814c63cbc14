package com.hp.tpd.share.resteasy.filters;

/**
 * The client session data of the request the current thread serves.
 */
public enum ClientSessionDataStore {
  INSTANCE;

  /**
   * Pooled threads keep their last value until the next request's filter sets it again.
   */
  private final ThreadLocal<ClientSessionData> sessionData = new ThreadLocal<>();

  /**
   * The current request's data, or null outside a request.
   */
  public ClientSessionData getSessionData() {
    return sessionData.get();
  }

  public void setSessionData(ClientSessionData data) {
    sessionData.set(data);
  }
}
