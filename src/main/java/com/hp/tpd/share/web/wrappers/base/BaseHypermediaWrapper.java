/*
 * Keeps a resource's URI and an ordered list of links, and answers lookups and additions on that
 * list. The fields-to-include set is never written as JSON itself; WebUtil's mapper checks it
 * while writing each property of this object. A null set writes every property, and a non-null set
 * writes only the names it holds.
 */
package com.hp.tpd.share.web.wrappers.base;

import com.hp.tpd.share.web.model.base.BaseHypermedia;
import com.hp.tpd.share.web.model.hypermedia.HypermediaLink;
import com.hp.tpd.share.web.wrappers.hypermedia.HypermediaLinkWrapperV1;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonDeserialize;

/**
 * Holds a resource's URI and links. The fields to include, when set, limit the JSON properties
 * the project's mapper writes for this object.
 */
public class BaseHypermediaWrapper implements BaseHypermedia {

  private String uri;
  private List<HypermediaLink> links = new ArrayList<>();
  private Set<String> fieldsToInclude;

  @Override
  public String getUri() {
    return uri;
  }

  @JsonProperty("uri")
  public void setUri(String uri) {
    this.uri = uri;
  }

  @JsonProperty("links")
  public List<HypermediaLink> getLinks() {
    return links;
  }

  @JsonProperty("links")
  @JsonDeserialize(contentAs = HypermediaLinkWrapperV1.class)
  public void setLinks(List<HypermediaLink> links) {
    // A JSON "links": null becomes an empty list, so getSelfLink and addLink can use the list
    // without null checks.
    this.links = links != null ? links : new ArrayList<>();
  }

  @Override
  public HypermediaLink getSelfLink() {
    // Linear scan in list order, so if several links have relation "self", the first one wins.
    for (HypermediaLink link : links) {
      if ("self".equals(link.getRel())) {
        return link;
      }
    }
    return null;
  }

  @Override
  public void addLink(String rel, String method, String href) {
    // The constructor takes only relation and target, so the HTTP method is set afterwards.
    HypermediaLinkWrapperV1 link = new HypermediaLinkWrapperV1(rel, href);
    link.setMethod(method);
    links.add(link);
  }

  @Override
  public void addParent(String parentUri) {
    if (parentUri != null) {
      addLink("parent", "GET", parentUri);
    }
  }

  @JsonIgnore
  public Set<String> getFieldsToInclude() {
    return fieldsToInclude;
  }

  @JsonIgnore
  public void setFieldsToInclude(Set<String> fieldsToInclude) {
    this.fieldsToInclude = fieldsToInclude;
  }

  /**
   * The property names of a comma list, e.g. "name,uri,links".
   */
  public static Set<String> parseFieldsToInclude(String fields) {
    // A LinkedHashSet keeps first-seen order and drops repeats: " name, uri,,name" gives [name,
    // uri]. An empty or all-comma string gives an empty set, so the mapper writes no property at
    // all. That is not the same as a null set.
    Set<String> names = new LinkedHashSet<>();
    for (String name : Arrays.asList(fields.split(","))) {
      if (!name.trim().isEmpty()) {
        names.add(name.trim());
      }
    }
    return names;
  }
}
