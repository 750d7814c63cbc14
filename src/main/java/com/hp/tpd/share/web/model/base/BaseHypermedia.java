package com.hp.tpd.share.web.model.base;

import com.hp.tpd.share.web.model.hypermedia.HypermediaLink;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * A resource that knows its URI and carries hypermedia links.
 */
public interface BaseHypermedia {

  /**
   * Written as "uri"; getSelfLink reads the links, not this value.
   */
  @JsonProperty("uri")
  String getUri();

  /**
   * The link with relation "self", or null.
   */
  @JsonIgnore
  HypermediaLink getSelfLink();

  /**
   * Appends one link; duplicates are kept, and the method, e.g. "GET", is stored on the link.
   */
  void addLink(String rel, String method, String href);

  /**
   * Adds the link with relation "parent"; a null URI adds nothing.
   */
  void addParent(String parentUri);
}
