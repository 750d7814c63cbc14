package com.hp.tpd.share.resteasy.filters;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import javax.annotation.Priority;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Priorities;
import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerRequestFilter;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.UriInfo;
import javax.ws.rs.ext.Provider;

/**
 * Puts the client session data of each REST request into the ClientSessionDataStore; requests
 * that come over HTTP are audited automatically. It runs before the filters of user priority, such as
 * a plugin's subclass that adds to the data, and so does not replace what they add.
 */
@Provider
@Priority(Priorities.AUTHENTICATION)
public class ClientSessionDataFilter implements ContainerRequestFilter {

  /**
   * Null when the request does not come through a servlet container; then the client address is
   * null.
   */
  @Context
  private HttpServletRequest servletRequest;

  @Override
  public void filter(ContainerRequestContext request) throws IOException {
    String clientIp = servletRequest != null ? servletRequest.getRemoteAddr() : null;
    // The session token is the raw Authorization header, which may be null. It replaces any data
    // left on this thread by an earlier request.
    ClientSessionDataStore.INSTANCE.setSessionData(new ClientSessionData(request.getHeaderString(HttpHeaders.AUTHORIZATION),
        clientIp, request.getAcceptableLanguages(), request.getUriInfo(), true));
  }

  /**
   * Sets the client session data of an in-band request; the client address of the request it is
   * made within is kept.
   */
  public static void setClientSessionData(UriInfo uriInfo, MultivaluedMap<String, String> headers,
      List<Locale> acceptableLanguages) {
    // Read before it is replaced, to carry over the outer request's client address; without an
    // outer request the address is null.
    ClientSessionData current = ClientSessionDataStore.INSTANCE.getSessionData();
    // In-band requests are not audited automatically. Nothing restores the outer request's data
    // afterwards, so the thread keeps this data until it is set again.
    ClientSessionDataStore.INSTANCE.setSessionData(new ClientSessionData(headers.getFirst(HttpHeaders.AUTHORIZATION),
        current != null ? current.getClientIp() : null, acceptableLanguages, uriInfo, false));
  }
}
