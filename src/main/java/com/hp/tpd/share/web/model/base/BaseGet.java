package com.hp.tpd.share.web.model.base;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * A resource that a GET returns; its category names the kind of resource.
 */
public interface BaseGet extends BaseHypermedia {

  /**
   * Written and read as "category"; the getter and setter share that name, so it round-trips.
   */
  @JsonProperty("category")
  String getCategory();

  @JsonProperty("category")
  void setCategory(String category);
}
