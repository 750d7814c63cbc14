package com.hp.tpd.share.collections;

import com.hp.tpd.share.web.wrappers.util.WebUtil;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * A collection of resources, as a REST answer's body: the number of members and the members.
 */
public class BaseCollection<T> {

  private List<T> members = new ArrayList<>();

  public BaseCollection() {
  }

  public BaseCollection(List<T> members) {
    // The list is kept as passed, not copied.
    this.members = members;
  }

  @JsonProperty("total")
  public int getTotal() {
    // Derived on each call, so it always matches the members; an empty list gives 0.
    return members.size();
  }

  @JsonProperty("members")
  public List<T> getMembers() {
    return members;
  }

  @JsonProperty("members")
  public void setMembers(List<T> members) {
    this.members = members != null ? members : new ArrayList<>();
  }

  /**
   * The members as the given type; members read from JSON untyped are converted to it.
   */
  public <M> List<M> getMembers(Class<M> type) {
    ObjectMapper mapper = WebUtil.initResolverObjectMapper();
    List<M> typed = new ArrayList<>();
    for (Object member : members) {
      // Members read without a type arrive as Jackson maps and lists and are converted. Members
      // already of the type are kept as they are.
      typed.add(type.isInstance(member) ? type.cast(member) : mapper.convertValue(member, type));
    }
    return typed;
  }
}
