package com.hp.tpd.share.web;

import com.hp.tpd.share.web.wrappers.util.WebUtil;

import javax.ws.rs.ext.ContextResolver;
import javax.ws.rs.ext.Provider;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * Hands the project's JSON mapper to the REST server and clients.
 */
@Provider
public class ObjectMapperResolver implements ContextResolver<ObjectMapper> {

  /**
   * Built once per resolver and returned for every type.
   */
  private final ObjectMapper mapper = WebUtil.initResolverObjectMapper();

  @Override
  public ObjectMapper getContext(Class<?> type) {
    return mapper;
  }
}
