/*
 * Carries a list under the JSON property "members". The no-argument constructor starts with an
 * empty list. The other constructor and the setter keep exactly the list they are given, null
 * included.
 */
package com.hp.tpd.share.web.wrappers.list;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * A list of wrappers, as a REST answer's body.
 */
public class WrappersList<T> {

  private List<T> members = new ArrayList<>();

  public WrappersList() {
  }

  public WrappersList(List<T> members) {
    this.members = members;
  }

  @JsonProperty("members")
  public List<T> getMembers() {
    return members;
  }

  @JsonProperty("members")
  public void setMembers(List<T> members) {
    this.members = members;
  }
}
