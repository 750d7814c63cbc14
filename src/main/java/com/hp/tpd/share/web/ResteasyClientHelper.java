package com.hp.tpd.share.web;

import com.hp.tpd.share.BaseException;

import java.net.URI;

import org.jboss.resteasy.client.jaxrs.ResteasyClientBuilder;

/**
 * Proxy clients of REST interfaces, reading and writing JSON with the project's mapper.
 */
public class ResteasyClientHelper {

  /**
   * A proxy rooted at the URI exactly as given.
   */
  public static <T> T getProxyClient(Class<T> iface, URI serviceRoot) throws BaseException {
    // Each call builds a new client with its own resolver. The resolver makes the proxy use the
    // project's JSON mapper.
    return new ResteasyClientBuilder().register(new ObjectMapperResolver()).build().target(serviceRoot).proxy(iface);
  }

  /**
   * A proxy rooted at the scheme and authority of the request URI followed by the base path.
   */
  public static <T> T getProxyClient(Class<T> iface, URI requestUri, String basePath) throws BaseException {
    return getProxyClient(iface, URIUtil.buildServiceURI(requestUri, basePath));
  }
}
