/*
 * The concrete link that addLink creates and that the mapper builds for each element of a links
 * list. Besides relation and target it carries the HTTP method, which the HypermediaLink interface
 * does not expose. The mapper uses the no-argument constructor and setters when reading JSON.
 */
package com.hp.tpd.share.web.wrappers.hypermedia;

import com.hp.tpd.share.web.model.hypermedia.HypermediaLink;

import org.codehaus.jackson.annotate.JsonProperty;

public class HypermediaLinkWrapperV1 implements HypermediaLink {

  private String rel;
  private String href;
  private String method;

  public HypermediaLinkWrapperV1() {
  }

  public HypermediaLinkWrapperV1(String rel, String href) {
    this.rel = rel;
    this.href = href;
  }

  @Override
  public String getRel() {
    return rel;
  }

  @JsonProperty("rel")
  public void setRel(String rel) {
    this.rel = rel;
  }

  @Override
  public String getHref() {
    return href;
  }

  @JsonProperty("href")
  public void setHref(String href) {
    this.href = href;
  }

  @JsonProperty("method")
  public String getMethod() {
    return method;
  }

  @JsonProperty("method")
  public void setMethod(String method) {
    this.method = method;
  }
}
