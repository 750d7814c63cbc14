/*
 * Carries a set under the JSON property "members". The no-argument constructor starts with an
 * empty set. The other constructor and the setter keep exactly the set they are given, null
 * included.
 */
package com.hp.tpd.share.web.wrappers.list;

import java.util.LinkedHashSet;
import java.util.Set;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * A set of wrappers, as a REST answer's body.
 */
public class WrappersSet<T> {

  /**
   * Insertion order is kept, and members equal by equals appear once.
   */
  private Set<T> members = new LinkedHashSet<>();

  public WrappersSet() {
  }

  public WrappersSet(Set<T> members) {
    this.members = members;
  }

  @JsonProperty("members")
  public Set<T> getMembers() {
    return members;
  }

  @JsonProperty("members")
  public void setMembers(Set<T> members) {
    this.members = members;
  }
}
