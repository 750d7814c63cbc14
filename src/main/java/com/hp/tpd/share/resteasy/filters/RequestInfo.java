package com.hp.tpd.share.resteasy.filters;

/**
 * One REST request for the request history: when and how long, what, its status and size, where
 * it came from and for which session, and the request it was made within.
 */
public class RequestInfo {

  private final String clientIp;
  private final long startTime;
  private final long endTime;
  private final String httpMethod;
  private final String requestUri;
  private final long requestLength;
  private final int status;
  private final String source;
  private final String sessionToken;
  private final long responseLength;
  /**
   * Null unless set; it is then shown as "[null]".
   */
  private String enclosingRequest;

  public RequestInfo(String clientIp, long startTime, long endTime, String httpMethod, String requestUri,
      long requestLength, int status, String source, String sessionToken, long responseLength) {
    this.clientIp = clientIp;
    this.startTime = startTime;
    this.endTime = endTime;
    this.httpMethod = httpMethod;
    this.requestUri = requestUri;
    this.requestLength = requestLength;
    this.status = status;
    this.source = source;
    this.sessionToken = sessionToken;
    this.responseLength = responseLength;
  }

  public void setEnclosingRequest(String enclosingRequest) {
    this.enclosingRequest = enclosingRequest;
  }

  @Override
  public String toString() {
    // The session appears only as the hex of the token's hashCode, so the token itself is not
    // written. The duration is endTime minus startTime.
    return String.format("[%s] %s %s %s -> %d in %d ms (request %d, response %d) from %s session %s",
        enclosingRequest, source, httpMethod, requestUri, status, endTime - startTime, requestLength, responseLength,
        clientIp, sessionToken != null ? Integer.toHexString(sessionToken.hashCode()) : null);
  }
}
