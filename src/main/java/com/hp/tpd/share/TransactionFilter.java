/*
 * Tags each REST request with a random six-character ID on its thread, and opens an empty list
 * under that ID in a shared map for the in-band requests made during the call. The response filter
 * logs the request, with its times, method, URI, sizes and status, to the RestHistory logger. It
 * then logs each collected in-band request and clears both the map entry and the thread-local. The
 * request filter must run first on the same thread, because the ID is read back from the
 * thread-local.
 */
package com.hp.tpd.share;

import com.hp.tpd.share.logger.Logger;
import com.hp.tpd.share.resteasy.filters.RequestInfo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerRequestFilter;
import javax.ws.rs.container.ContainerResponseContext;
import javax.ws.rs.container.ContainerResponseFilter;
import javax.ws.rs.ext.Provider;

import org.apache.commons.lang3.RandomStringUtils;

/**
 * Gives each REST request an ID while it runs, collects the in-band requests made within it, and
 * writes them with it to the request history.
 */
@Provider
public class TransactionFilter implements ContainerRequestFilter, ContainerResponseFilter {

  /**
   * Public so that other code on the request thread can find the current ID. It holds a value only
   * between the two filter calls.
   */
  public static ThreadLocal<String> inbandRequestId = new ThreadLocal<>();
  public static Map<String, List<RequestInfo>> enclosingRequests = new ConcurrentHashMap<>();

  private static final String START_TIME = TransactionFilter.class.getName() + ".start";
  private static final Logger logRestHistory = Logger.getLogger("RestHistory");

  @Override
  public void filter(ContainerRequestContext request) {
    // Six alphanumeric characters allow 62^6, about 5.7e10, IDs. If two running requests ever drew
    // the same ID, the second put would replace the first request's list.
    String id = RandomStringUtils.randomAlphanumeric(6);
    inbandRequestId.set(id);
    enclosingRequests.put(id, new CopyOnWriteArrayList<>());
    // Kept on the request so that the response filter can record the start time next to the end
    // time.
    request.setProperty(START_TIME, System.currentTimeMillis());
  }

  @Override
  public void filter(ContainerRequestContext request, ContainerResponseContext response) {
    String id = inbandRequestId.get();
    // No ID means the request filter did not run on this thread, so nothing is logged.
    if (id == null) {
      return;
    }
    Object start = request.getProperty(START_TIME);
    // A missing start time is recorded as 0.
    RequestInfo info = new RequestInfo(null, start != null ? (Long) start : 0, System.currentTimeMillis(),
        request.getMethod(), request.getUriInfo().getRequestUri().toString(), request.getLength(),
        response.getStatus(), "rest", request.getHeaderString("Authorization"), response.getLength());
    info.setEnclosingRequest(id);
    logRestHistory.info(info.toString());
    for (RequestInfo inband : enclosingRequests.remove(id)) {
      logRestHistory.info(inband.toString());
    }
    // Clearing the thread-local matters because the container may reuse the thread, and a stale ID
    // would otherwise reach a later request's response filter.
    inbandRequestId.remove();
  }
}
