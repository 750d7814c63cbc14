package com.hp.tpd.share.web.model.hypermedia;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * A link of a resource: its relation name and target.
 */
public interface HypermediaLink {

  /**
   * getSelfLink compares this to "self" exactly, with case counted.
   */
  @JsonProperty("rel")
  String getRel();

  @JsonProperty("href")
  String getHref();
}
